package com.eltevel.tdwebviewsdk.listener;

/**
 * Callbacks for the start, finish and error of a page load.
 */
public interface PageLifecycleListener {

    void onPageStart();
    void onPageFinish();
    void onPageError();

}
