package com.eltevel.tdwebviewsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eltevel.tdwebviewsdk.activity.WebViewActivity;

/**
 * Entry points that open the SDK's screens.
 */
public class EntryManager {

    /**
     * Opens WebViewActivity on the url, with the title the screen shows until the page gives one.
     */
    public static void launchNormalWebView(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
