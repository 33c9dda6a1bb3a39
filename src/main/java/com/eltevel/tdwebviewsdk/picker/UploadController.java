/*
 * Keeps at most one UploadHandler at a time: startUpload creates one and opens the chooser, and
 * handleActivityResult passes the result to it and then drops it. A startUpload while a handler is
 * still held is only logged, so its callback gets no answer.
 */
package com.eltevel.tdwebviewsdk.picker;

import android.app.Activity;
import android.content.Intent;
import android.webkit.ValueCallback;

import com.eltevel.tdwebviewsdk.utils.Logger;

public class UploadController {
	private static final String TAG = "UploadController";
	private Activity activity;
	private int requestCode;
	private String chooserTitle;
	private UploadHandler uploadHandler;

	public UploadController(Activity activity, int requestCode, String title) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.chooserTitle = title;
	}

	public void clearHandler() {
		uploadHandler = null;
	}

	public void startUpload(ValueCallback uploadMsg, UploadHandler.ChooserParams params) {
		if (uploadHandler == null) {
			uploadHandler = new UploadHandler(activity, requestCode, chooserTitle);
			// A chooser that no app could open is over, so the next upload can start.
			if (!uploadHandler.startChooser(uploadMsg, params)) {
				clearHandler();
			}
		} else {
			Logger.logError(TAG, "mUploadHandler is already opened");
		}
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (uploadHandler != null) {
			uploadHandler.onActivityResult(requestCode, resultCode, data);
		}
		// Runs even when the handler ignored a different request code, so any activity result ends
		// the current upload.
		clearHandler();
	}
}
