/*
 * Tells the page in a WebView about login changes. After registerLoginReceiver, LoginReceiver
 * listens on the WebView's context for the LOGIN and LOGOUT actions. LOGIN leads to
 * notifyLoginSuccess, which posts to the main thread and passes "showLoginViewCallback" with error
 * and uid to JsManager.loadJS; LOGOUT reloads the page only when no cookies remain.
 * unregisterLoginReceiver undoes the registration.
 */
package com.eltevel.tdwebviewsdk.interfaces;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.eltevel.tdwebviewsdk.utils.Logger;
import com.eltevel.tdwebviewsdk.utils.SysUtils;
import com.eltevel.tdwebviewsdk.manager.JsManager;

import java.util.HashMap;
import java.util.Map;

public class LoginJSBridge extends BaseJsBridge {

    public static final String TAG = LoginJSBridge.class.getSimpleName();

    /** login receiver */
    private BroadcastReceiver loginReceiver;
    private WebView webView;

    public LoginJSBridge(WebView webView){
        this.webView = webView;
        // The receiver is created once here so the same instance is registered and later
        // unregistered; unregisterReceiver matches only the exact object that was registered.
        this.loginReceiver = new LoginReceiver(this.webView);
    }

    public static void notifyLoginSuccess(final WebView webView) {
        Logger.logDebug(TAG, "loginSuccess");
        // Posting to the main looper runs the callback on the UI thread, which Android requires
        // for WebView access, whatever thread calls this method.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String uid = "";
                // uid stays empty when the user is not logged in or the lookup throws, and the
                // callback is still sent.
                try {
                    uid = SysUtils.getUid();
                } catch (Throwable th) {
                }
                Map<String, Object> params = new HashMap<>();
                int error = 1;
                params.put("error", error);
                params.put("uid", uid);
                Logger.logDebug(TAG, "回调JS");
                JsManager.getInstance().loadJS(webView, "showLoginViewCallback", params);
            }
        });
    }

    /**
     * Register login receiver.
     */
    public void registerLoginReceiver() {
        Logger.logDebug(TAG, "registerLoginReceiver");
        webView.getContext().registerReceiver(loginReceiver, createLoginIntentFilter());
    }


    /**
     * Unregister login receiver.
     */
    public void unregisterLoginReceiver() {
        Logger.logDebug(TAG, "unregisterLoginReceiver");
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example on a second call; it is caught and dropped, as logDebug does nothing.
        try {
            webView.getContext().unregisterReceiver(loginReceiver);
        } catch (Exception ex) {
            Logger.logDebug("TudouJSBridge", "UnregisterReceiver Error " + ex.toString());
        }
    }

    /**
     * Create IntentFilter with the login and logout actions
     * @return IntentFilter with login and logout actions
     */
    public static IntentFilter createLoginIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.eltevel.action.LOGIN");
        intentFilter.addAction("com.eltevel.action.LOGOUT");
        return intentFilter;
    }

    /**
     * Broadcast receiver for handling login.
     */
    public static class LoginReceiver extends BroadcastReceiver {
        private WebView mWebView;

        public LoginReceiver(WebView webView) {
            mWebView = webView;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.eltevel.action.LOGIN".equals(action)) {
                Logger.logDebug("TudouJSBridge",  "Login and call WebView callback by JS.");
                notifyLoginSuccess(mWebView);
            } else if ("com.eltevel.action.LOGOUT".equals(action)) {
                // After logout the page reloads only if CookieManager reports no cookies at all;
                // if any cookie remains the page is left as is.
                if (!CookieManager.getInstance().hasCookies()) {
                    Logger.logDebug("TudouJSBridge", "Logout and reload WebView.");
                    mWebView.reload();
                }
            }
        }
    }
}
