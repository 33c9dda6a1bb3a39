package com.eltevel.tdwebviewsdk.interfaces;

import android.app.Activity;
import android.view.View;

/**
 * JSBridge bound to an activity and a view.
 */
public class ViewJsBridge extends BaseJsBridge {

    public static final String TAG = ViewJsBridge.class.getSimpleName();

    /** activity 环境 */
    public Activity mActivity;

    /** 需要处理的view */
    private View mView;

    /**
     * Create new JsBridge.
     * @param activity Activity related to web view wrapper
     * @param view view handled by this bridge
     */
    public ViewJsBridge(Activity activity, View view) {
        // Both references are stored as given, without null checks; mActivity is public.
        mActivity = activity;
        mView = view;
    }
}
