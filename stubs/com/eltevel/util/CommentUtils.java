package com.eltevel.util;

import android.content.Context;

import com.eltevel.ripple.view.TdToast;

/**
 * Stand-in for the host app's comment switch: comments are open unless the host closes them.
 */
public class CommentUtils {

    /** Set by the host when its comment service is closed. */
    public static boolean commentClosed = false;

    public static boolean isCommentAllowed() {
        return !commentClosed;
    }

    public static void showCommentNotAllowed(Context context) {
        TdToast.show("评论功能已关闭");
    }
}
