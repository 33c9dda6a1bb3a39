package com.eltevel.base.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the host app's base activity, which the SDK's activities extend. The host's own
 * base adds app-wide behaviour; this one is a plain support FragmentActivity.
 */
public class BaseActivity extends FragmentActivity {
}
