/*
 * Base for handlers of custom schemes met in a WebView. A subclass names its scheme,
 * shouldStartScheme matches an incoming scheme against that name, and startScheme acts on the
 * matching Uri.
 */
package com.eltevel.tdwebviewsdk.schemejs;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.eltevel.tdwebviewsdk.utils.Logger;

public abstract class SchemeJsBase {

    private static final String TAG = SchemeJsBase.class.getSimpleName();

    public boolean shouldStartScheme(String scheme){
        //判定是否是对应的Scheme。

        boolean result = false;

        // The match is exact and case-sensitive, and a null or empty value on either side never
        // matches. For example, "jsblogin" matches only "jsblogin" and not "JSBLOGIN".
        if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(getSchemeName()) && getSchemeName().equals(scheme)) {
            result = true;
        }else {
            Logger.logDebug(TAG, "shouldStartScheme,false");
        }
        return result;
    }

    public abstract String getSchemeName();

    public abstract void startScheme(Uri uri, Context context, final WebView webView);

}
