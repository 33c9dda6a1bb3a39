/*
 * Handles one WebView file-upload request. openFileChooser stores the callback and params, builds
 * capture intents from the first accepted MIME type, and starts either a single capture intent or
 * a system chooser that also offers a content picker. When the result arrives, onResult turns it
 * into null, one Uri or a Uri array and hands it to the stored callback's onReceiveValue by
 * reflection. FileChooserParams carries the options, built either from accept/capture strings or
 * from WebChromeClient.FileChooserParams, which always runs in multiple mode. A static onResult
 * answers a callback with a Uri obtained elsewhere.
 */
package com.eltevel.tdwebviewsdk.upload;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.eltevel.ripple.view.TdToast;

import java.lang.reflect.Method;

public class UploadHandler {
    private static final String IMAGE_MIME_TYPE = "image/*";
    private static final String AUDIO_MIME_TYPE = "audio/*";
    private static final String VIDEO_MIME_TYPE = "video/*";
    private static final String MEDIA_SOURCE_KEY = "capture";
    private static final String MEDIA_SOURCE_VALUE_FILE_SYSTEM = "filesystem";
    private static final String MEDIA_SOURCE_VALUE_CAMERA = "camera";
    private static final String MEDIA_SOURCE_VALUE_CAMCORDER = "camcorder";
    private static final String MEDIA_SOURCE_VALUE_MICROPHONE = "microphone";

    private Activity mActivity;
    private int mRequestCode;
    private String mTitle;
    private ValueCallback<?> mUploadMessage;
    private FileChooserParams mParams;
    /**
     * The MediaStore uri the camera is told to write to. It is cleared on each open, set when a
     * camera intent is built, and used by parseResult when the camera returns no data.
     */
    private Uri mCameraFileUri;

    public UploadHandler(Activity activity, int requestCode, String title) {
        mActivity = activity;
        mRequestCode = requestCode;
        mTitle = title;
    }

    public void onResult(int requestCode, int resultCode, Intent intent) {
        // A result with another request code is ignored, and the callback is not called.
        if (requestCode == mRequestCode) {
            Object result = parseResult(resultCode, intent);
            try {
                // The callback is typed ValueCallback<?>, so onReceiveValue is looked up and
                // invoked reflectively with the Object result. Any exception is printed, and the
                // callback then receives nothing.
                Method onReceiveValue = ValueCallback.class.getDeclaredMethod("onReceiveValue", Object.class);
                onReceiveValue.invoke(mUploadMessage, result);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns false when no app could open the chooser: the callback has then been answered with
     * null and this handler is done.
     */
    public boolean openFileChooser(ValueCallback<?> uploadMsg, FileChooserParams params) {
        // Only the first call on a handler stores a callback and opens anything; later calls
        // return true without doing either.
        if (mUploadMessage == null) {
            mUploadMessage = uploadMsg;
            mParams = params;
            mCameraFileUri = null;
            Intent[] intents = createCaptureIntent();
            Intent newFileIntent;
            // The capture intent is launched directly only when capture is enabled and the type
            // yielded exactly one intent. Otherwise a chooser titled mTitle offers the capture
            // intents as extra entries beside the params' content picker.
            if (params.isCaptureEnabled() && intents.length == 1) {
                newFileIntent = intents[0];
            } else {
                newFileIntent = new Intent(Intent.ACTION_CHOOSER);
                newFileIntent.putExtra(Intent.EXTRA_TITLE, mTitle);
                newFileIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
                newFileIntent.putExtra(Intent.EXTRA_INTENT, mParams.createIntent());
            }
            return startActivity(newFileIntent);
        }
        return true;
    }

    private Object parseResult(int resultCode, Intent intent) {
        Object result = null;
        // A cancel gives null in both modes, and so does any other non-OK code unless it carries
        // data.
        if (resultCode != Activity.RESULT_CANCELED) {
            Uri uri = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                uri = intent.getData();
            }
            // A camera given EXTRA_OUTPUT may return no data intent, or one without data. In that
            // case the uri made in createCameraIntent is used.
            if (uri == null && resultCode == Activity.RESULT_OK && mCameraFileUri != null) {
                uri = mCameraFileUri;
            }
            // Multiple mode returns the selected ClipData items, else wraps the single Uri from
            // getData in an array. Single mode returns the bare Uri.
            if (mParams.isMultiple()) {
                ClipData clip = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getClipData();
                if (clip != null) {
                    Uri[] uris = new Uri[clip.getItemCount()];
                    for (int i = 0; i < uris.length; i++) {
                        uris[i] = clip.getItemAt(i).getUri();
                    }
                    result = uris;
                } else if (uri != null) {
                    // A camera shot taken in multiple mode arrives here as a one-element array.
                    result = new Uri[] { uri };
                }
            } else {
                result = uri;
            }
        }
        return result;
    }

    /**
     * Answers callback at once with a Uri obtained outside the chooser flow, using the same
     * reflective onReceiveValue call as the instance onResult.
     */
    public static void onResult(int requestCode, Uri uri, ValueCallback callback, FileChooserParams params){
        Object result = parseResult(uri,params);
        try {
            Method onReceiveValue = ValueCallback.class.getDeclaredMethod("onReceiveValue", Object.class);
            onReceiveValue.invoke(callback, result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * In multiple mode the Uri is wrapped in a one-element array; otherwise it is returned bare. A
     * null Uri gives null either way.
     */
    private static Object parseResult(Uri uri, FileChooserParams params) {
        Object result = uri;
        if (params.isMultiple()) {
            if (uri != null) {
                Uri[] uris = new Uri[] { uri };
                result = uris;
            }else{
                result = null;
            }
        }
        return result;
    }


    private Intent[] createCaptureIntent() {
        String type = "*/*";
        String[] mediaTypes = mParams.getAcceptTypes();
        if (mediaTypes != null && mediaTypes.length > 0) {
            type = mediaTypes[0];
        }
        if (IMAGE_MIME_TYPE.equals(type)) {
            return new Intent[] { createCameraIntent() };
        } else if (VIDEO_MIME_TYPE.equals(type)) {
            return new Intent[] { createCamcorderIntent() };
        } else if (AUDIO_MIME_TYPE.equals(type)) {
            return new Intent[] { createSoundRecorderIntent() };
        } else {
            return new Intent[] { createCameraIntent(), createCamcorderIntent(), createSoundRecorderIntent() };
        }
    }

    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to a MediaStore entry: a file uri would throw FileUriExposedException
        // from Android 7 on. The title is timestamped. The uri is kept for parseResult.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, String.valueOf(System.currentTimeMillis()));
        mCameraFileUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraFileUri);

        return cameraIntent;
    }

    /**
     * The video and audio intents carry no output uri, so their result depends on the returned
     * data Uri.
     */
    private Intent createCamcorderIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    private Intent createSoundRecorderIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    private boolean startActivity(Intent intent) {
        try {
            mActivity.startActivityForResult(intent, mRequestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            // No app can handle the intent, so the callback gets null now, as on a cancel.
            onResult(mRequestCode, Activity.RESULT_CANCELED, null);
            // The toast follows after the callback has already been answered with null.
            TdToast.makeText("上传失败").setType(1011).show();
            return false;
        }
    }

    /**
     * Holds the options openFileChooser reads: whether to launch capture directly, the accepted
     * MIME types (only index 0 is used), the content-picker intent, and multiple mode, which
     * defaults to false.
     */
    public static abstract class FileChooserParams {
        protected abstract boolean isCaptureEnabled();

        protected abstract String[] getAcceptTypes();

        protected abstract Intent createIntent();

        protected boolean isMultiple() {
            return false;
        }
    }

    public static FileChooserParams generateParams(String accept) {
        return generateParams(accept, null);
    }

    public static FileChooserParams generateParams(String accept, String capture) {
        return generateParams(accept, capture, false);
    }

    public static FileChooserParams generateParams(final String accept, final String capture, final boolean multiple) {
        return new FileChooserParams() {
            private String mimeType;
            private boolean isCaptureEnabled;

            {
                if (!TextUtils.isEmpty(accept)) {
                    String[] types = accept.split(";");
                    mimeType = types[0];

                    String tmpCapture = null;
                    if (!TextUtils.isEmpty(capture)) {
                        tmpCapture = capture;
                    } else {
                        for (String str : types) {
                            String[] tmps = str.split("=");
                            if (tmps.length == 2 && MEDIA_SOURCE_KEY.equals(tmps[0])) {
                                tmpCapture = tmps[1];
                            }
                        }
                    }
                    isCaptureEnabled = "*".equals(tmpCapture) || (IMAGE_MIME_TYPE.equals(mimeType) && MEDIA_SOURCE_VALUE_CAMERA.equals(tmpCapture)) || (VIDEO_MIME_TYPE.equals(mimeType) && MEDIA_SOURCE_VALUE_CAMCORDER.equals(tmpCapture)) || (AUDIO_MIME_TYPE.equals(mimeType) && MEDIA_SOURCE_VALUE_MICROPHONE.equals(tmpCapture));
                }
            }

            @Override
            protected boolean isCaptureEnabled() {
                return isCaptureEnabled;
            }

            @Override
            protected String[] getAcceptTypes() {
                return new String[] { mimeType };
            }

            @Override
            protected Intent createIntent() {
                Intent newFileIntent = new Intent(Intent.ACTION_GET_CONTENT);
                newFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
                newFileIntent.setType(TextUtils.isEmpty(mimeType) ? "*/*" : mimeType);
                return newFileIntent;
            }

            @Override
            protected boolean isMultiple() {
                return multiple;
            }

        };
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static FileChooserParams generateParams(final WebChromeClient.FileChooserParams params) {
        return new FileChooserParams() {
            @Override
            protected boolean isCaptureEnabled() {
                return params.isCaptureEnabled();
            }

            @Override
            protected String[] getAcceptTypes() {
                return params.getAcceptTypes();
            }

            @Override
            protected Intent createIntent() {
                return params.createIntent();
            }

            @Override
            protected boolean isMultiple() {
                return true;
            }

        };
    }
}
