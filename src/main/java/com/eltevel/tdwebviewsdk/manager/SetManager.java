package com.eltevel.tdwebviewsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eltevel.tdwebviewsdk.interfaces.JsBridgeMethods;

/**
 * The WebView settings of one web screen: its user agent and whether the page gets the JS bridge.
 */
public class SetManager {

    /** The name the page reaches the JS bridge under. */
    public static final String JS_BRIDGE_NAME = "TudouJSBridge";

    private boolean useTudouUa;
    private boolean useTudouJsBridge;
    private boolean useUserCenterVersion;
    private String userCenterVersion;

    /**
     * The screen's type has already chosen the user agent and bridge through the setters.
     */
    public SetManager(Activity activity, int type) {
    }

    public void setIsUseTudouUa(boolean useTudouUa) {
        this.useTudouUa = useTudouUa;
    }

    public void setIsUseTudouJsBridge(boolean useTudouJsBridge) {
        this.useTudouJsBridge = useTudouJsBridge;
    }

    public void setIsUseUserCenterVersion(boolean useUserCenterVersion, String userCenterVersion) {
        this.useUserCenterVersion = useUserCenterVersion;
        this.userCenterVersion = userCenterVersion;
    }

    /**
     * JavaScript and storage on; the user agent gets " Tudou" and " UserCenter/<version>" when
     * those choices are on.
     */
    public void initSettings(Context context, WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        String userAgent = settings.getUserAgentString();
        if (useTudouUa) {
            userAgent += " Tudou";
        }
        if (useUserCenterVersion) {
            userAgent += " UserCenter/" + userCenterVersion;
        }
        settings.setUserAgentString(userAgent);
    }

    /**
     * Removes the interfaces that old system WebViews expose to every page.
     */
    public void doCommonConfig(WebView webView) {
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    public void addJsBridge(WebView webView, JsBridgeMethods.MethodDispatcher bridge) {
        if (useTudouJsBridge) {
            webView.addJavascriptInterface(bridge, JS_BRIDGE_NAME);
        }
    }

    public void removeJsBridge(WebView webView) {
        if (useTudouJsBridge) {
            webView.removeJavascriptInterface(JS_BRIDGE_NAME);
        }
    }
}
