/*
 * Answers web page file-input requests for the host activity in one of two ways. In mode 1 it
 * keeps the page's callback and parsed accept and capture parameters, then shows a camera, gallery
 * and cancel dialog. When the host passes the tapped item to onDialogItemClick, it runs
 * CameraPicker and delivers the resulting Uri, or null, once through
 * UploadHandler.deliverUriResult. Any other mode hands the request straight to an
 * UploadController. The host must forward onActivityResult and onRequestPermissionsResult, and
 * onActivityResult also turns a video upload result into a JavaScript callback in mode 1.
 */
package com.eltevel.tdwebviewsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.eltevel.tdwebviewsdk.R;
import com.eltevel.tdwebviewsdk.dialog.DialogItem;
import com.eltevel.tdwebviewsdk.dialog.ItemListBuilder;
import com.eltevel.tdwebviewsdk.dialog.ListDialogHelper;
import com.eltevel.tdwebviewsdk.picker.CameraPicker;
import com.eltevel.tdwebviewsdk.picker.UploadController;
import com.eltevel.tdwebviewsdk.picker.UploadHandler;
import com.eltevel.tdwebviewsdk.manager.JsManager;
import com.eltevel.tdwebviewsdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class FileChooser {

    /**
     * Request code shared by the UploadController and the video upload result. It must differ from
     * CameraPicker's codes, which onActivityResult checks first.
     */
    public static final int UPLOAD_REQUEST_CODE = 0x2015;
    protected ListDialogHelper pickerDialog;
    protected DialogItem[] dialogItems;
    /**
     * Passed to the dialog unchanged. The camera or gallery starts only when the host calls
     * onDialogItemClick.
     */
    protected ListDialogHelper.ListDialogListener dialogListener;
    /**
     * 为 1 时先弹出拍照/相册选择框
     */
    protected int mode;
    private UploadController legacyChooser;
    private Activity activity;

    private CameraPicker cameraPicker;
    private CameraPicker.ResultListener cameraResultListener;

    /**
     * 选择结果的回调及其参数
     */
    public ValueCallback filePathCallback;
    public UploadHandler.ChooserParams pendingParams;

    /**
     * 构造函数
     *
     * @param activity 用于获取ActivityResult
     */
    public FileChooser(Activity activity, int mode, ListDialogHelper.ListDialogListener dialogListener) {
        this.activity = activity;
        this.mode = mode;
        this.dialogListener = dialogListener;
        // Created in every mode, since onActivityResult falls back to it for codes not handled
        // there.
        prepareLegacyChooser();
    }

    private void prepareLegacyChooser() {
        if (legacyChooser == null) {
            legacyChooser = new UploadController(activity, UPLOAD_REQUEST_CODE, "上传文件");
        } else {
            legacyChooser.clearHandler();
        }
    }

    private void initDialogs() {
        // The dialog and its items are built once and reused for later requests.
        if (pickerDialog == null) {
            pickerDialog = new ListDialogHelper();
        }
        if (dialogItems == null) {
            int normalColor = activity.getResources().getColor(R.color.wb_topic_dialog_text_normal);
            int cancelColor = activity.getResources().getColor(R.color.wb_topic_dialog_text_cancel);
            // These labels are matched by text in onDialogItemClick, so changing one means
            // changing both.
            dialogItems = new ItemListBuilder().add("拍照", normalColor).add("相册", normalColor).add("取消", cancelColor).toArray();
        }
    }

    private void openCamera() {
        // Creates the picker and listener lazily, so openCamera and openGallery share one of each.
        initCameraListeners();
        cameraPicker.takePhoto(cameraResultListener);
    }

    private void openGallery() {
        initCameraListeners();
        cameraPicker.pickFromGallery(cameraResultListener);
    }

    public void cancelUpload() {
        if (filePathCallback != null && pendingParams != null) {
            // Delivers a null Uri so the page's pending input is answered. REQUEST_CAMERA is
            // passed as the code even though no camera ran.
            UploadHandler.deliverUriResult(CameraPicker.REQUEST_CAMERA, null, filePathCallback, pendingParams);
            filePathCallback = null;
            pendingParams = null;
        }
    }

    private void initCameraListeners() {
        if (cameraPicker == null) {
            cameraPicker = new CameraPicker(activity);
        }
        if (cameraResultListener == null) {
            cameraResultListener = new CameraPicker.ResultListener() {
                @Override
                public void onResult(int requestCode, int resultCode, Uri uri) {
                    // && binds tighter than ||, so a camera result keeps its Uri only with
                    // RESULT_OK, while a gallery result keeps whatever Uri arrived. For example, a
                    // cancelled capture arrives with the pre-created Uri and RESULT_CANCELED and
                    // is reduced to null here. A cancelled gallery pick with no data already
                    // arrives as null.
                    if (requestCode == CameraPicker.REQUEST_CAMERA && resultCode == Activity.RESULT_OK || requestCode == CameraPicker.REQUEST_GALLERY) {
                    } else {
                        uri = null;
                    }
                    // The callback is answered once. Both fields are cleared after delivery, so a
                    // second result for the same request is dropped.
                    if (filePathCallback != null && pendingParams != null) {
                        UploadHandler.deliverUriResult(requestCode, uri, filePathCallback, pendingParams);
                        filePathCallback = null;
                        pendingParams = null;
                    }
                }
            };
        }
    }

    /**
     * 打开上传控件
     *
     * @param uploadMsg 回调参数
     * @param acceptType 接受的文件类型
     */
    public void openChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        // Mode 1 only stores the request and shows the dialog. The upload starts later from
        // onDialogItemClick.
        if (this.mode == 1) {
            initDialogs();
            filePathCallback = uploadMsg;
            pendingParams = UploadHandler.fromAccept(acceptType);
            pickerDialog.show(activity, dialogItems, dialogListener);
        } else {
            legacyChooser.startUpload(uploadMsg, UploadHandler.fromAccept(acceptType));
        }
    }

    /**
     * 打开上传控件
     *
     * @param uploadMsg 回调参数
     * @param acceptType 接受的文件类型
     * @param captureType 拍照类型
     */
    public void openChooserWithType(ValueCallback<Uri> uploadMsg, String acceptType, String captureType) {
        if (this.mode == 1) {
            initDialogs();
            filePathCallback = uploadMsg;
            pendingParams = UploadHandler.fromAcceptAndCapture(acceptType, captureType);
            pickerDialog.show(activity, dialogItems, dialogListener);
        } else {
            legacyChooser.startUpload(uploadMsg, UploadHandler.fromAcceptAndCapture(acceptType, captureType));
        }
    }

    /**
     * 打开上传控件
     *
     * @param webView 承载WebView
     * @param filePathCallback Android5.0以上的回调参数
     * @param fileChooserParams 参数
     */
    public void openChooserWithParams(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // 显示自定义图片选择
        if (this.mode == 1) {
            initDialogs();
            this.filePathCallback = filePathCallback;
            pendingParams = UploadHandler.fromFileChooserParams(fileChooserParams);
            pickerDialog.show(activity, dialogItems, dialogListener);
        } else {
            legacyChooser.startUpload(filePathCallback, UploadHandler.fromFileChooserParams(fileChooserParams));
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded only in mode 1 and only once a picker exists, since the picker is what asks
        // for permissions here.
        if (mode == 1 && cameraPicker != null) {
            cameraPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 处理Activity返回结果
     *
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回数据
     * @param webView 接收视频上传结果的WebView
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, WebView webView) {
        // Camera and gallery codes go to cameraPicker, which is created by openCamera or
        // openGallery. Before either, as after the activity was recreated, there is none and
        // nothing waits for the result.
        if (requestCode == CameraPicker.REQUEST_CAMERA || requestCode == CameraPicker.REQUEST_GALLERY) {
            if (cameraPicker != null) {
                cameraPicker.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == UPLOAD_REQUEST_CODE && mode == 1) {
            //视频上传
            Map<String, Object> result = new HashMap<>();
            // RESULT_OK sends the three extras with error 1, or empty strings when data is null.
            // RESULT_CANCELED sends nothing. Any other code sends empty strings with error 0. Each
            // case that sends calls showUploadViewCallback in the given WebView.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String videoId = data.getStringExtra("videoId");
                    String content = data.getStringExtra("content");
                    String videoThumb = data.getStringExtra("videoThumb");

                    result.put("error", 1);
                    result.put("videoId", videoId);
                    result.put("content", content);
                    result.put("videoThumb", videoThumb);
                } else {
                    result.put("error", 1);
                    result.put("videoId", "");
                    result.put("content", "");
                    result.put("videoThumb", "");
                    Logger.logDebug("onActivityResult", "OK BUT NULL");
                }
                JsManager.getInstance().loadJS(webView, "showUploadViewCallback", result);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                //返回键被点击
            } else {
                //上传失败
                result.put("error", 0);
                result.put("videoId", "");
                result.put("content", "");
                result.put("videoThumb", "");
                Logger.logDebug("onActivityResult", "UP LOAD FAIL");
                JsManager.getInstance().loadJS(webView, "showUploadViewCallback", result);
            }
        } else if (legacyChooser != null) {
            // Reached for every other code, and also for UPLOAD_REQUEST_CODE when mode is not 1.
            legacyChooser.handleActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDialogItemClick(DialogItem item) {
        // Matching on text ties behaviour to the labels built in initDialogs. Any other item,
        // including the cancel entry, answers the page with null.
        if (item.text.equals("拍照")) {
            openCamera();
        } else if (item.text.equals("相册")) {
            openGallery();
        } else {
            cancelUpload();
        }
    }
}
