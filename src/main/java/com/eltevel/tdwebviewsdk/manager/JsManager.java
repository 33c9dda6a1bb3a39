/*
 * Turns a params map into a javascript: URL that calls the named page function with one
 * single-quoted JSON string, then loads that URL into the WebView.
 */
package com.eltevel.tdwebviewsdk.manager;

import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.eltevel.tdwebviewsdk.utils.Logger;

import java.util.Map;

/**
 * Calls a page function with its params as one JSON string argument.
 */
public class JsManager {

    private static final String TAG = JsManager.class.getSimpleName();
    private static final JsManager INSTANCE = new JsManager();

    public static JsManager getInstance() {
        return INSTANCE;
    }

    public void loadJS(WebView webView, String function, Map params) {
        // 转义后才能放进单引号的js字符串
        String json = JSON.toJSONString(params).replace("\\", "\\\\").replace("'", "\\'");
        Logger.logDebug(TAG, "loadJS " + function);
        // Backslashes are doubled before quotes get their backslash, so a value it's ends up as
        // it\'s and not it\\'s, which would end the literal early.
        webView.loadUrl("javascript:" + function + "('" + json + "')");
    }
}
