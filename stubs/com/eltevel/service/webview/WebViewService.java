package com.eltevel.service.webview;

import android.content.Context;

/**
 * Stand-in for the host app's entry to its web screen.
 */
public interface WebViewService {
    void goWebView(Context context, String url);
}
