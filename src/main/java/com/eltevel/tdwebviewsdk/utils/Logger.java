package com.eltevel.tdwebviewsdk.utils;

import android.util.Log;

/**
 * Simple log wrapper for debugging
 */
public class Logger {

    /**
     * Debug output is disabled, so this does nothing.
     */
    public static  void logDebug(String tag, String msg) {
    }

    /**
     * Errors go to logcat under the fixed tag webviewsdk, with the caller's tag placed in the
     * message.
     */
    public static void logError(String tag, String msg) {
        Log.e("webviewsdk", "0.0.0.1\t" + tag + "\t:" + msg);
    }
}
