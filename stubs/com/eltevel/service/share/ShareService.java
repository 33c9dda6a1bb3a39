package com.eltevel.service.share;

import android.app.Activity;

/**
 * Stand-in for the host app's share service.
 */
public interface ShareService {
    void share(Activity activity, ShareInfo shareInfo);
}
