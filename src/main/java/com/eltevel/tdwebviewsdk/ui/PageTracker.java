/*
 * Page info is read only by start, so setPageInfo must run before start for its values to reach
 * the session. If it never runs, the session gets false and an empty id. Each click method sends a
 * fixed page name, a control name and an id string.
 */
package com.eltevel.tdwebviewsdk.ui;

import android.app.Activity;

import com.eltevel.tdwebviewsdk.analytics.UtAnalytics;

/**
 * Forwards page start/end and menu click events to UtAnalytics. Clicks are recorded only between
 * start and stop.
 */
public class PageTracker {

    /**
     * Set by start and cleared by stop, and checked by every click method.
     */
    private boolean started = false;
    private boolean autoTrack = false;
    /**
     * Kept after stop, so a later start reuses the last page info unless setPageInfo runs again.
     */
    private String pageId = "";

    public void start(Activity activity) {
        this.started = true;
        UtAnalytics.startWebViewSession(activity, this.autoTrack, this.pageId);
    }

    public void stop(Activity activity) {
        this.started = false;
        UtAnalytics.stopSession(activity);
    }

    public void setPageInfo(boolean autoTrack, String pageId) {
        this.autoTrack = autoTrack;
        this.pageId = pageId;
    }

    public void onShareClick(Activity activity) {
        if (started) {
            UtAnalytics.trackViewClick(activity, "page_td_webview", "share", "a2h2n.8296439.list.activeshare");
            // Share also reports its id string through reportSpmUrl, as onCloseTopClick does. The
            // other clicks only track.
            UtAnalytics.reportSpmUrl("a2h2n.8296439.list.activeshare");
        }
    }

    public void onRefreshClick(Activity activity) {
        if (started) {
            UtAnalytics.trackViewClick(activity, "page_td_webview", "refresh", "a2h2n.8296439.list.refresh");
        }
    }

    public void onCopyClick(Activity activity) {
        if (started) {
            UtAnalytics.trackViewClick(activity, "page_td_webview", "copy", "a2h2n.8296439.list.copy");
        }
    }

    public void onExplorerClick(Activity activity) {
        if (started) {
            UtAnalytics.trackViewClick(activity, "page_td_webview", "explorer", "a2h2n.8296439.list.explorer");
        }
    }

    public void onCloseListClick(Activity activity) {
        if (started) {
            UtAnalytics.trackViewClick(activity, "page_td_webview", "close2", "a2h2n.8296439.list.close");
        }
    }

    public void onReturnClick(Activity activity) {
        if (started) {
            UtAnalytics.trackViewClick(activity, "page_td_webview", "return", "a2h2n.8296439.top.return");
        }
    }

    public void onDetailClick(Activity activity) {
        if (started) {
            UtAnalytics.trackViewClick(activity, "page_td_webview", "threepoint", "a2h2n.8296439.top.detail");
        }
    }

    public void onCloseTopClick(Activity activity) {
        if (started) {
            UtAnalytics.trackViewClick(activity, "page_td_webview", "close1", "a2h2n.8296439.top.close");
            UtAnalytics.reportSpmUrl("a2h2n.8296439.top.close");
        }
    }
}
