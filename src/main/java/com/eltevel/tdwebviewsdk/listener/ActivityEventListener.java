package com.eltevel.tdwebviewsdk.listener;

/**
 * Receives the more menu's button clicks and its dismissal; none carries arguments.
 */
public interface ActivityEventListener {

    void onMoreShare();

    void onMoreRefresh();

    void onMoreCopy();

    void onMoreBrowser();

    void onMoreClose();

    void onMoreDismiss();
}
