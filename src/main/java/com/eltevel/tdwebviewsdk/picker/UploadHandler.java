package com.eltevel.tdwebviewsdk.picker;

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
import com.eltevel.tdwebviewsdk.utils.Logger;

/**
 * 文件选择处理
 */
public class UploadHandler {

	private static final String MIME_IMAGE = "image/*";
	private static final String MIME_VIDEO = "video/*";
	private static final String MIME_AUDIO = "audio/*";

	private static final String CAPTURE_PARAM = "capture";
	private static final String CAPTURE_CAMERA = "camera";
	private static final String CAPTURE_FILESYSTEM = "filesystem";
	private static final String CAPTURE_CAMCORDER = "camcorder";
	private static final String CAPTURE_MICROPHONE = "microphone";


	private Activity activity;
	private ChooserParams params;
	private Uri cameraImageUri;
	private String chooserTitle;
	private int requestCode;
	private ValueCallback<?> filePathCallback;

	public UploadHandler(Activity act, int requestCode, String title) {
		this.activity = act;
		this.requestCode = requestCode;
		this.chooserTitle = title;
	}

	/**
	 * Results whose requestCode differs are ignored, so the callback stays waiting.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode != this.requestCode) {
			return;
		}
		Object uris = parseResult(resultCode, intent);

		if (uris != null) {
			Logger.logDebug("UploadHandler", "uris=" + uris.toString());
		}
		
		try{
			// Invoking onReceiveValue reflectively lets one call deliver either a Uri or a Uri[]
			// to a ValueCallback<?> of unknown type. A null uris is passed too, which completes a
			// cancelled request.
			ValueCallback.class.getDeclaredMethod("onReceiveValue", Object.class).invoke(filePathCallback, uris);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when no app could open the chooser: the callback has then been answered with
	 * null and this handler is done.
	 */
	public boolean startChooser(ValueCallback<?> callback, ChooserParams params) {

		// A handler serves one chooser. filePathCallback is never cleared here, so later calls on
		// the same instance are ignored.
		if (filePathCallback != null) {
			return true;
		} else {
			filePathCallback = callback;
			this.params = params;
			// Reset so that a photo uri from an earlier chooser is not returned.
			cameraImageUri = null;

			Intent intent;
			// Must run before parseResult can use cameraImageUri, because building the image
			// capture intent sets that uri.
			Intent[] intents = buildChooserIntents();
			// When capture is requested and a single capture intent applies, that intent is
			// launched directly without a chooser.
			if (params.isCaptureEnabled() && intents.length == 1) {
				intent = intents[0];
			} else {
				Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
				chooserIntent.putExtra(Intent.EXTRA_TITLE, chooserTitle);
				// Capture intents appear as extra entries beside the content picker from
				// createIntent.
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
				chooserIntent.putExtra(Intent.EXTRA_INTENT, params.createIntent());
				intent = chooserIntent;
			}
			return launchChooser(intent);
		}
	}


	private Object parseResult(int resultCode, Intent intent) {
		if (resultCode == Activity.RESULT_CANCELED) {
			return null;
		}

		// Only RESULT_OK with a non-null intent supplies a Uri.
		Uri data = (intent == null || resultCode != Activity.RESULT_OK)
				? null
				: intent.getData();

		Logger.logDebug("UploadHandler", "parseResult uri 1 =" + data);

		// A camera writing to EXTRA_OUTPUT can return no intent, or one without data. In that case
		// the uri prepared in createImageCaptureIntent is used.
		if (data == null && resultCode == Activity.RESULT_OK && cameraImageUri != null) {
			data = cameraImageUri;
			Logger.logDebug("UploadHandler", "parseResult uri 2 =" + data);
		}
		
		Logger.logDebug("UploadHandler", "mParams =" + params.toString());
		Object result = null;
		// With multiple selection the value is a Uri[]: the picked items, which come as clip
		// data, else the one Uri. A missing Uri gives null rather than an empty array.
		if (params.allowsMultiple()) {
			ClipData clip = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getClipData();
			if (clip != null) {
				Uri[] uris = new Uri[clip.getItemCount()];
				for (int i = 0; i < uris.length; i++) {
					uris[i] = clip.getItemAt(i).getUri();
				}
				result = uris;
			} else if (data != null) {
				result = new Uri[]{ data };
				Logger.logDebug("UploadHandler", "result 1 =" + result.toString());
			}
		} else {
			result = data;
			Logger.logDebug("UploadHandler", "result 2 =" +  data);
		}
		return result;
	}

	/**
	 * 下发 文件选择结果
	 *
	 * @param requestCode
	 * @param data
	 * @param filePathCallback
	 * @param params
	 */
	public static void deliverUriResult(int requestCode, Uri data, ValueCallback filePathCallback, ChooserParams params) {
		Object uris = buildResultValue(data, params);

		if (uris != null) {
			Logger.logDebug("UploadHandler", "uris=" + uris.toString());
		}

		try{
			ValueCallback.class.getDeclaredMethod("onReceiveValue", Object.class).invoke(filePathCallback, uris);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 构造 文件选择结果
	 * @param data
	 * @param params
	 * @return Object result, Uri[] if params allow multiple, else Uri
	 */
	private static Object buildResultValue(Uri data, ChooserParams params) {
		Object result = null;
		Logger.logDebug("UploadHandler", "mParams =" + params.toString());
		if (params.allowsMultiple()) {
			if (data != null) {
				result = new Uri[]{ data };
				Logger.logDebug("UploadHandler", "result 1 =" + result.toString());
			}
		} else {
			result = data;
			Logger.logDebug("UploadHandler", "result 2 =" +  data);
		}
		return result;
	}

	private Intent[] buildChooserIntents() {

		String fileSource = "*/*";
		String[] acceptTypes = params.getAcceptTypes();
		if (acceptTypes != null && acceptTypes.length > 0) fileSource = acceptTypes[0];

		if (MIME_IMAGE.equals(fileSource)) {
			return new Intent[] { createImageCaptureIntent() };
		} else if (MIME_VIDEO.equals(fileSource)) {
			return new Intent[] { createVideoCaptureIntent() };
		} else if (MIME_AUDIO.equals(fileSource)) {
			return new Intent[] { createAudioCaptureIntent() };
		} else {
			return new Intent[]{
					createImageCaptureIntent(),
					createVideoCaptureIntent(),
					createAudioCaptureIntent()
			};
		}
	}


	private Intent createImageCaptureIntent() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to a MediaStore entry: a file uri would throw FileUriExposedException
		// from Android 7 on. The title comes from the current milliseconds. This overwrites the uri
		// of any earlier capture intent built for this chooser.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, String.valueOf(System.currentTimeMillis()));
		cameraImageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
		return intent;
	}


	private Intent createVideoCaptureIntent() {
		return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
	}

	private Intent createAudioCaptureIntent() {
		return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
	}

	private boolean launchChooser(Intent intent) {
		try {
			activity.startActivityForResult(intent, requestCode);
			return true;
		} catch (ActivityNotFoundException e) {
			// No app answers, so the page gets null now, as on a cancel.
			onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
			TdToast.makeText("上传失败").setType(1011).show();
			return false;
		}
	}

	/**
	 * Common view over WebView's FileChooserParams and the accept/capture attributes of a file
	 * input.
	 */
	public static abstract class ChooserParams {

		protected abstract boolean isCaptureEnabled();
		protected abstract String[] getAcceptTypes();
		protected abstract Intent createIntent();
		
		/**
		 * Single selection by default, so results are delivered as one Uri.
		 */
		protected boolean allowsMultiple() {
			return false;
		} 
	}

	/**
	 * Creates an {@link ChooserParams} instance from an
	 * <code>accept=""</code> attribute value.
	 *
	 * @param acceptAttribute the <code>accept</code> attribute or the empty String
	 * @return the chooser params
	 */
	public static ChooserParams fromAccept(String acceptAttribute) {
		return fromAcceptAndCapture(acceptAttribute, null);
	}
	
	/**
	 * Creates an {@link ChooserParams} instance from an
	 * <code>accept=""</code> and <code>capture=""</code> attribute value.
	 *
	 * @param acceptAttribute  the <code>accept</code> attribute or the empty String
	 * @param captureAttribute the <code>capture</code> attribute value or the empty String
	 * @return the chooser params
	 */
	public static ChooserParams fromAcceptAndCapture(String acceptAttribute, String captureAttribute) {
		return createParams(acceptAttribute, captureAttribute, false);
	}

	/**
	 * Creates an {@link ChooserParams} instance from an
	 * <code>accept=""</code> and <code>capture=""</code> attribute value.
	 *
	 * @param acceptAttribute  the <code>accept</code> attribute or the empty String
	 * @param captureAttribute the <code>capture</code> attribute value or the empty String
	 * @param allowsMultiple
	 * @return the chooser params
	 */
	public static ChooserParams createParams(String acceptAttribute, String captureAttribute, boolean allowsMultiple){
		return new ChooserParams(){

			boolean captureEnabled;
			String mimeType;
			{
				if (!TextUtils.isEmpty(acceptAttribute)) {
					String[] split = acceptAttribute.split(";");
					mimeType = split[0];
					String capture = null;
					if (!TextUtils.isEmpty(captureAttribute)) {
						capture = captureAttribute;
					}
					if (capture == null) {
						for (String item : split) {
							String[] segs = item.split("=");
							if (segs.length == 2 && UploadHandler.CAPTURE_PARAM.equals(segs[0])) {
								capture = segs[1];
							}
						}
					}
					captureEnabled = "*".equals(capture)
							|| (MIME_IMAGE.equals(mimeType) && CAPTURE_CAMERA.equals(capture))
							|| (MIME_VIDEO.equals(mimeType) && CAPTURE_CAMCORDER.equals(capture))
							|| (MIME_AUDIO.equals(mimeType) && CAPTURE_MICROPHONE.equals(capture));
				}
			}

			@Override
			protected boolean isCaptureEnabled() {
				return captureEnabled;
			}

			@Override
			protected String[] getAcceptTypes() {
				return new String[]{ mimeType };
			}

			@Override
			protected Intent createIntent() {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType(TextUtils.isEmpty(mimeType) ? "*/*" : mimeType);
				return intent;
			}

			@Override
			protected boolean allowsMultiple(){
			    return allowsMultiple;
			}

		};
	}

	/**
	 * WebChromeClient.FileChooserParams exists only from Lollipop on.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static ChooserParams fromFileChooserParams(final WebChromeClient.FileChooserParams chooserParams) {
		return new ChooserParams() {

			@Override
			protected boolean isCaptureEnabled() {
				return chooserParams.isCaptureEnabled();
			}

			@Override
			protected String[] getAcceptTypes() {
				return chooserParams.getAcceptTypes();
			}

			@Override
			protected Intent createIntent() {
				return chooserParams.createIntent();
			}

			@Override
			protected boolean allowsMultiple() {
				// Always multiple, so results are delivered as Uri[] even for a single file.
				return true;
			}

		};
	}





}
