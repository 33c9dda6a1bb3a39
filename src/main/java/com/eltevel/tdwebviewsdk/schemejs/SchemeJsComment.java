/*
 * Handles "jsbcomment" by gating a comment screen. A user who is not logged in is sent to login, a
 * user who may not comment sees a notice, and anyone else gets the comment activity.
 */
package com.eltevel.tdwebviewsdk.schemejs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.eltevel.service.ServiceLocator;
import com.eltevel.service.user.UserService;
import com.eltevel.service.login.LoginService;
import com.eltevel.util.CommentUtils;

public class SchemeJsComment extends SchemeJsBase {
    @Override
    public String getSchemeName() {
        return "jsbcomment";
    }

    @Override
    public void startScheme(Uri uri, Context context, WebView webView) {
        if (!ServiceLocator.getService(UserService.class).isLogined()) {
            ServiceLocator.getService(LoginService.class).goLogin(context);
        } else if (!CommentUtils.isCommentAllowed()) {
            CommentUtils.showCommentNotAllowed(context);
        } else {
            Intent intent = new Intent();
            // The activity is named by a string, and context is cast to Activity to start it for a
            // result with request code 1312, so a context that is not an Activity throws
            // ClassCastException.
            intent.setClassName(context, "com.eltevel.tdwebviewsdk.activity.WebSendCommentActivity");
            ((Activity) context).startActivityForResult(intent, 1312);
        }
    }
}
