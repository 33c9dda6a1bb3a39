/*
 * Static helpers that take a WebView through its lifecycle: clearing stored data, resuming,
 * pausing and tearing it down. The wrapper form of destroyWebView cleans the wrapper first and
 * then hands its inner WebView to the plain form.
 */
package com.eltevel.tdwebviewsdk.manager;

import android.content.Context;
import android.media.AudioManager;
import android.webkit.WebView;

import com.eltevel.tdwebviewsdk.utils.Logger;
import com.eltevel.tdwebviewsdk.web.WebViewWrapper;

public class WebViewUtils {

    private static final String TAG = "WebViewUtils";

    public static void resetWebView(WebView webView) {

        Logger.logDebug(TAG,"resetWebView");

        // Only resetWebView catches exceptions, and it does no null check, so a null argument ends
        // in the catch instead of throwing.
        try {
            webView.clearFormData();
            webView.clearHistory();
            // Passing true also deletes the disk cache files, not only the in-memory cache.
            webView.clearCache(true);
        }catch (Exception e){
            //eat
        }

    }

    public static void resumeWebView(WebView webView) {

        Logger.logDebug(TAG,"resumeWebView");

        if (webView != null) {
            webView.onResume();
            // resumeTimers applies to the whole process, so it restarts JavaScript timers for
            // every WebView, not just this one.
            webView.resumeTimers();
        }
    }

    public static void pauseWebView(WebView webView) {

        Logger.logDebug(TAG,"pauseWebView");

        if (webView != null) {
            webView.onPause();
            Context context = webView.getContext();
            AudioManager am = (AudioManager) context.getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            // Focus is taken and then released at once, so whatever held audio focus is told it
            // lost it.
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            am.abandonAudioFocus(null);
        }
    }

    public static void destroyWebView(WebViewWrapper wb) {


        Logger.logDebug(TAG,"destroyWebView");


        if (wb != null) {
            // Child views are removed and the JS bridge is dropped before the inner WebView is
            // stopped and destroyed.
            wb.removeAllViews();
            wb.destroyJsBridge();
            destroyWebView(wb.getWebView());
        }
    }

    public static void destroyWebView(WebView wb) {

        Logger.logDebug(TAG,"destroyWebView2");


        if (wb != null) {
            // Loading is stopped before destroy, and after destroy the view must not be used
            // again.
            wb.stopLoading();
            wb.destroy();
        }
    }

}
