package com.eltevel.tdwebviewsdk.listener;

/**
 * Clicks on the title bar's back, more and close buttons.
 */
public interface PageLifecycleListener {

    void onBackClick();
    void onMoreClick();
    void onCloseClick();

}
