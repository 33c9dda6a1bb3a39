/*
 * Keeps at most one UploadHandler for an Activity. openFileChooser creates it with the stored
 * request code and title, and onResult forwards the activity result to it and then clears it. A
 * second open while one is pending is only logged, and the callback passed to that call is left
 * untouched.
 */
package com.eltevel.tdwebviewsdk.upload;

import android.app.Activity;
import android.content.Intent;
import android.webkit.ValueCallback;

import com.eltevel.tdwebviewsdk.utils.Logger;

public class UploadController {
    private Activity mActivity;
    private int mRequestCode;
    private String mTitle;
    private UploadHandler mUploadHandler;
    private static final String TAG = "UploadController";

    public UploadController(Activity activity, int requestCode, String title) {
        mActivity = activity;
        mRequestCode = requestCode;
        mTitle = title;
    }
    
    public void reset() {
        mUploadHandler = null;
    }

    public void openFileChooser(ValueCallback uploadMsg, UploadHandler.FileChooserParams params) {
        if (mUploadHandler != null) {
            Logger.logError(TAG, "mUploadHandler is already opened");
        } else {
            mUploadHandler = new UploadHandler(mActivity, mRequestCode, mTitle);
            // A chooser that no app could open is over, so the next one can start.
            if (!mUploadHandler.openFileChooser(uploadMsg, params)) {
                reset();
            }
        }
    }

    public void onResult(int requestCode, int resultCode, Intent intent) {
        if (mUploadHandler != null) {
            mUploadHandler.onResult(requestCode, resultCode, intent);
        }
        // Cleared even when no handler exists or the request code did not match, so the next
        // chooser can open.
        reset();
    }
}
