package com.eltevel.tdwebviewsdk.listener;

/**
 * Receives activity events; none of the callbacks carries arguments.
 */
public interface ActivityEventListener {

    void onShow();

    void onHide();

    void onBack();

    void onReload();

    void onShare();

    void onDestroy2();
}
