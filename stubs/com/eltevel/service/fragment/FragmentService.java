package com.eltevel.service.fragment;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the host app's fragment factory.
 */
public interface FragmentService {
    Fragment createWebFragment(String url);
}
