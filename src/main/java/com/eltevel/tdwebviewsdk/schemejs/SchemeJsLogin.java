/*
 * Handles "jsblogin" and passes login state changes back to the page. startScheme keeps the page's
 * optional log parameters in the static logParams and reports a login-start event. It then either
 * opens login or, if the user is already logged in, calls the page's JS callback at once. A
 * LoginReceiver, registered and unregistered through the instance methods, later answers the login
 * broadcast: it calls the same callback, reports a success event with the saved logParams and
 * clears them. It answers logout by reloading.
 */
package com.eltevel.tdwebviewsdk.schemejs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.eltevel.ripple.log.UTReport;
import com.eltevel.tdwebviewsdk.utils.Logger;
import com.eltevel.tdwebviewsdk.utils.NavigationUtils;
import com.eltevel.tdwebviewsdk.utils.SysUtils;
import com.eltevel.tdwebviewsdk.manager.JsManager;
import com.eltevel.tdwebviewsdk.manager.SchemeManager;

import java.util.HashMap;
import java.util.Map;

public class SchemeJsLogin extends SchemeJsBase {

    public final static String logTag = SchemeJsLogin.class.getSimpleName();

    /**
     * This is the page the receiver is bound to; startScheme acts on its own webView argument
     * instead.
     */
    private WebView webView;

    private BroadcastReceiver loginReceiver;

    /**
     * Static, so it is shared by every instance and by the receiver; it is set by the last
     * jsblogin call and cleared once the success event is reported.
     */
    public static Map<String, String> logParams = null;

    public SchemeJsLogin(WebView webView) {
        this.webView = webView;
        loginReceiver = new LoginReceiver(this.webView);
    }

    @Override
    public String getSchemeName() {
        return "jsblogin";
    }

    @Override
    public void startScheme(Uri uri, Context context, final WebView webView) {

        String duid = uri.getQueryParameter("duid");
        String weburl = uri.getQueryParameter("weburl");
        String loglistStr = uri.getQueryParameter("log");

        // An empty or absent log clears any params kept from an earlier call.
        if (!TextUtils.isEmpty(loglistStr)) {
            try {
                // A log that does not parse leaves no earlier params behind.
                logParams = null;
                logParams = (Map<String, String>) com.alibaba.fastjson.JSON.parse(uri.getQueryParameter("log"));
                // A copy is reported, so the spm keys added here never end up in logParams; the
                // success report adds its own.
                Map<String, String> params = new HashMap<>();
                params.putAll(logParams);
                params.put("spm", "a2h2v.8310938.login.to");
                params.put("spm-url", webView.getUrl());
                UTReport.custom("page_td_login","page_td_login_loginto", params);
            }catch (Exception e){
                //eat
            }

        } else {
            logParams = null;
        }

        // Any failure while checking or starting login is swallowed, so the scheme call never
        // throws.
        try {

            if (!SysUtils.isLogined()) {
                Logger.logDebug(logTag, "not login,go login");
                NavigationUtils.goLogin(webView.getContext());
            } else {
                Logger.logDebug(logTag, "has login");

                notifyLoginSuccess(webView);
            }
        }catch (Throwable e){
            //eat
        }

    }

    /**
     * Static so the receiver can call it. It may be called from any thread because the work is
     * posted to the main looper.
     */
    public static void notifyLoginSuccess(final WebView webView) {

        Logger.logDebug(logTag, "loginSuccess");

        // The JS callback is posted to the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // uid stays empty if reading it fails, and the callback is still sent.
                String uid = "";
                try{
                    uid = SysUtils.getUid();
                }catch (Throwable e){
                    //eat
                }
                Map<String, Object> parametermap = new HashMap<>();
                // The page gets error=1 and uid whether it comes through startScheme or through
                // the login broadcast.
                parametermap.put("error", 1);
                parametermap.put("uid", uid);
                Logger.logDebug(logTag, "回调JS");
                JsManager.getInstance().loadJS(webView, "showLoginViewCallback", parametermap);

            }
        });
    }

    /**
     * Registers on the page's context; it pairs with unregisterLoginReceiver.
     */
    public void registerLoginReceiver() {
        //webView的登录退出广播
        Logger.logDebug(logTag, "registerLoginReceiver");
        webView.getContext().registerReceiver(loginReceiver, createLoginIntentFilter());
    }

    public void unregisterLoginReceiver() {
        Logger.logDebug(logTag, "unregisterLoginReceiver");
        // Unregistering a receiver that is not registered throws, so a repeated or early call is
        // only logged.
        try {
            webView.getContext().unregisterReceiver(loginReceiver);
        } catch (Exception e) {
            Logger.logDebug(logTag, "UnregisterReceiver Error " + e.toString());
        }
    }

    /**
     * Both actions go into one filter, and onReceive tells them apart.
     */
    public static IntentFilter createLoginIntentFilter() {
        //内部登录的广播。
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.eltevel.action.LOGIN");
        filter.addAction("com.eltevel.action.LOGOUT");
        return filter;
    }

    /**
     * 登录广播
     */
    public static class LoginReceiver extends BroadcastReceiver {

        /**
         * This is the WebView that is called back and reloaded, fixed at construction.
         */
        private WebView mWebView;

        public LoginReceiver(WebView webView) {
            this.mWebView = webView;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if ("com.eltevel.action.LOGIN".equals(action)) {
                Logger.logDebug(logTag, "Login and call WebView callback by JS.");

                //webView回调。
                SchemeJsLogin.notifyLoginSuccess(mWebView);


                // The success event is reported once for each saved log. Because the params are
                // cleared afterwards, a second login broadcast reports nothing.
                if (SchemeJsLogin.logParams != null) {
                    Map<String, String> params = new HashMap<>();
                    params.putAll(SchemeJsLogin.logParams);
                    params.put("spm", "a2h2v.8310938.login.suc");
                    params.put("spm-url", mWebView.getUrl());
                    UTReport.custom("page_td_login", "page_td_login_loginsuc", params);
                    SchemeJsLogin.logParams = null;
                }


                // After login the page reloads only when SchemeManager.shouldOverrideUrlByGame
                // returns true for its current URL.
                if (SchemeManager.getInstance().shouldOverrideUrlByGame(mWebView.getUrl())) {
                    mWebView.reload();
                }
            } else if ("com.eltevel.action.LOGOUT".equals(action) && !CookieManager.getInstance().hasCookies()) {
                Logger.logDebug(logTag, "Logout and reload WebView.");
                mWebView.reload();
            }
        }
    }
}
