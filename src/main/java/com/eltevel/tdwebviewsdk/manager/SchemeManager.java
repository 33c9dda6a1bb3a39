package com.eltevel.tdwebviewsdk.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.eltevel.tdwebviewsdk.utils.Logger;
import com.eltevel.tdwebviewsdk.utils.NavigationUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Decides what the web screen does with a URL: game pages, links to other apps and downloads.
 */
public class SchemeManager {

    private static final String TAG = SchemeManager.class.getSimpleName();
    private static final SchemeManager INSTANCE = new SchemeManager();
    /** Schemes the WebView loads itself. */
    private static final List<String> WEB_SCHEMES = Arrays.asList("http", "https", "about", "file", "data", "javascript");

    public static SchemeManager getInstance() {
        return INSTANCE;
    }

    /**
     * A game page is one whose host has a "game" label, as game.example.com or h5.game.example.com.
     */
    public boolean shouldOverrideUrlByGame(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && ("." + host.toLowerCase(Locale.US) + ".").contains(".game.");
    }

    /**
     * A URL whose scheme the WebView cannot load is handed to the app that takes it, and true is
     * returned even when none does; a web page returns false.
     */
    public boolean shouldStartActivity(Context context, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || WEB_SCHEMES.contains(scheme.toLowerCase(Locale.US))) {
            return false;
        }
        try {
            NavigationUtils.startIntent(context, uri);
        } catch (Exception e) {
            Logger.logError(TAG, "no activity for " + url);
        }
        return true;
    }

    /**
     * Hands the file to the system's download manager; false when it refuses it.
     */
    public boolean shouldDownload(Context context, String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.addRequestHeader("User-Agent", userAgent);
            request.setMimeType(mimetype);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.enqueue(request);
            return true;
        } catch (Exception e) {
            Logger.logError(TAG, "download refused " + url + " (" + contentLength + " bytes)");
            return false;
        }
    }
}
