/*
 * Helpers that start WebViewActivity for a url through Robolectric, fetch its WebView and the
 * shadow behind it, and read the clients the activity installed, so tests can call them as the
 * engine would.
 */
package com.eltevel.tdwebviewsdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltevel.service.HostApplication;
import com.eltevel.tdwebviewsdk.activity.WebViewActivity;
import com.ut.mini.c;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the SDK's screens as the stand-in host does, and reaches the WebView's clients so a test
 * can play the web engine's part.
 */
public final class Screens {

    private Screens() {
    }

    public static HostApplication host() {
        // Casts the test application to HostApplication. Tests set its user and read its share and
        // login records through it.
        return (HostApplication) RuntimeEnvironment.getApplication();
    }

    public static c.Tracker tracker() {
        return c.aGb().aGe();
    }

    public static Intent webIntent(String url) {
        return new Intent(host(), WebViewActivity.class).putExtra("url", url);
    }

    public static ActivityController<WebViewActivity> startWeb(Intent intent) {
        // setup() runs create, start and resume and makes the activity visible, so the controller
        // holds a screen that is ready for input.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    public static WebViewActivity web(String url) {
        return startWeb(webIntent(url)).get();
    }

    public static WebView webView(WebViewActivity activity) {
        return (WebView) activity.findViewById(R.id.wb_webView);
    }

    public static ShadowWebView engine(WebViewActivity activity) {
        return shadowOf(webView(activity));
    }

    public static WebViewClient client(WebViewActivity activity) {
        // Returns the client the activity registered on the WebView, so callbacks such as
        // shouldOverrideUrlLoading run the activity's own handling.
        return engine(activity).getWebViewClient();
    }

    public static WebChromeClient chrome(WebViewActivity activity) {
        return engine(activity).getWebChromeClient();
    }

    /** The page loads url and finishes, as the engine reports it. */
    public static void finishPage(WebViewActivity activity, String url) {
        // The history entry is pushed first, so the engine already holds url when onPageStarted
        // and then onPageFinished run, in the order a real load reports them.
        engine(activity).pushEntryToHistory(url);
        client(activity).onPageStarted(webView(activity), url, null);
        client(activity).onPageFinished(webView(activity), url);
    }
}
