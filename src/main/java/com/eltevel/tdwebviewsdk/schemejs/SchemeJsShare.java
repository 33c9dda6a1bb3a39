/*
 * Handles "jsbshare" by copying the Uri's query parameters into a ShareInfo and passing it to the
 * ShareService found through ServiceLocator.
 */
package com.eltevel.tdwebviewsdk.schemejs;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.eltevel.service.ServiceLocator;
import com.eltevel.service.share.ShareInfo;
import com.eltevel.service.share.ShareService;

public class SchemeJsShare extends SchemeJsBase {

    private static final String shareTag = SchemeJsShare.class.getSimpleName();

    @Override
    public String getSchemeName() {
        return "jsbshare";
    }

    @Override
    public void startScheme(Uri uri, Context context, final WebView webView) {

        // getQueryParameter returns null for a missing parameter, and that null is copied into the
        // share item as is.
        String title = uri.getQueryParameter("title");
        String weburl = uri.getQueryParameter("weburl");
        String imageurl = uri.getQueryParameter("imageurl");
        String logstr = uri.getQueryParameter("log");
        String desc = uri.getQueryParameter("desc");
        String weibodesc = uri.getQueryParameter("weibodesc");
        ShareInfo item = new ShareInfo();
        item.imgUrl = imageurl;
        item.title = title;
        item.webUrl = weburl;
        // The page URL also serves as the object id.
        item.objectId = weburl;
        item.log = logstr;
        item.description = desc;
        item.weiboDescription = weibodesc;
        // The share type is always URL, whatever the query holds.
        item.shareType = ShareInfo.ShareType.URL;

        ShareService shareService = ServiceLocator.getService(ShareService.class);
        // The context is cast to Activity, so any other kind of context throws ClassCastException
        // here.
        shareService.share((Activity) context, item);
    }

}
