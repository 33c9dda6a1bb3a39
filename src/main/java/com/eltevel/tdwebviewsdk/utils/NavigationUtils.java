/*
 * Static helpers that start other screens: opening a URL in an external viewer, sharing through
 * ShareService, login through LoginService, the upload screen, and four openUrl variants that all
 * go through startIntent. goChrome and shareWebViewLink swallow failures, while goLogin, goUpload
 * and startIntent let exceptions reach the caller.
 */
package com.eltevel.tdwebviewsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.eltevel.service.ServiceLocator;
import com.eltevel.service.login.LoginService;
import com.eltevel.service.share.ShareInfo;
import com.eltevel.service.share.ShareService;

public class NavigationUtils {

    private static final String TAG = NavigationUtils.class.getSimpleName();

    public static void goChrome(Context context, final String url) {
        Logger.logDebug(TAG, "goChrom");
        if ((context == null) || TextUtils.isEmpty(url)) {
            return;
        }

        // Any Throwable, such as ActivityNotFoundException when no installed app can view the URL,
        // is swallowed and the call simply does nothing.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_FROM_BACKGROUND);
            context.startActivity(intent);
        } catch (Throwable e) {
        }

    }

    public static void shareWebViewLink(Activity activity, ShareInfo shareInfo) {
        Logger.logDebug(TAG, "shareWebViewLink");

        // Only the activity is checked; shareInfo is passed on as is, and any failure in the share
        // service is swallowed.
        if ((activity == null)) {
            return;
        }

        try {
            ServiceLocator.getService(ShareService.class).share(activity, shareInfo);
        } catch (Throwable e) {
        }
    }

    public static void goLogin(Context context) {
        Logger.logDebug(TAG, "goLogin");

        if ((context == null)) {
            return;
        }

        ServiceLocator.getService(LoginService.class).goLogin(context);
    }

    /**
     * Starts the upload screen through an implicit intent for the upload URI with source set to
     * "topic"; the result comes back to the activity's onActivityResult under request code 8213.
     */
    public static void goUpload(Activity activity, String id, int index) { //上传发送
        Bundle mBundle = new Bundle();
        mBundle.putString("source", "topic");

        Intent intent = new Intent();
        intent.setData(Uri.parse("tudou://upload"));
        intent.putExtras(mBundle);
        activity.startActivityForResult(intent, 8213);
    }

    public static void startIntent(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // Android throws; Activity contexts keep the default task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        }
        context.startActivity(intent);
    }


    /**
     * openUrlAs, openUrlAt, openUrlAu and openUrlAv behave identically: the string is parsed into
     * a Uri and opened with ACTION_VIEW through startIntent.
     */
    public static void openUrlAs(Context context, String url) {
        Uri uri = Uri.parse(url);
        startIntent(context, uri);
    }

    public static void openUrlAt(Context context, String url) {
        Uri uri = Uri.parse(url);
        startIntent(context, uri);
    }

    public static void openUrlAu(Context context, String url) {
        Uri uri = Uri.parse(url);
        startIntent(context, uri);
    }

    public static void openUrlAv(Context context, String url) {
        Uri uri = Uri.parse(url);
        startIntent(context, uri);
    }
}
