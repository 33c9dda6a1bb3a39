/*
 * Launches the system camera or an image picker for the host activity and returns the chosen
 * image's Uri through a ResultListener. takePhoto and pickFromGallery store the listener, then
 * start the intent only if storage write permission is already held. Otherwise they request it,
 * and the host must forward onRequestPermissionsResult, which starts the same intent on a grant.
 * The host must also forward onActivityResult, which matches the request code and calls the stored
 * listener. A camera capture writes into a MediaStore row created before launch, and that row's
 * Uri is kept in cameraImageUri until the result arrives.
 */
package com.eltevel.tdwebviewsdk.picker;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.eltevel.ripple.view.TdToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraPicker {

    /**
     * Request codes passed to startActivityForResult. The host routes results back by these
     * values, so they must differ from any other codes its activity uses, such as
     * FileChooser.UPLOAD_REQUEST_CODE.
     */
    public static final int REQUEST_CAMERA  = 0x01;
    public static final int REQUEST_GALLERY = 0x03;

    /**
     * Permission request codes, kept apart from the activity-result codes so
     * onRequestPermissionsResult knows which action to resume.
     */
    private static final int PERMISSION_CAMERA  = 0x12;
    private static final int PERMISSION_GALLERY = 0x13;

    private Activity activity;
    /**
     * Uri of the MediaStore row the camera writes into. It is set just before each capture and
     * used when the camera returns no data Uri.
     */
    private Uri      cameraImageUri;

    /**
     * Only one listener is held, and each takePhoto or pickFromGallery call replaces it. It stays
     * set after a result, so a later result goes to the same listener.
     */
    private ResultListener resultListener;


    public CameraPicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * 选择拍照
     *
     * @param resultListener 结果回调
     */
    public void takePhoto(ResultListener resultListener) {
        try {
            // The listener is stored before the permission check because, when permission is
            // missing, the intent starts later from onRequestPermissionsResult and its result must
            // still find the listener.
            this.resultListener = resultListener;
            if (requestStoragePermission(PERMISSION_CAMERA)) {
                startCameraIntent();
            }
        } catch (Exception e) {
            // Any exception, such as no activity able to take the capture intent, ends in a toast
            // and no listener call.
            TdToast.makeText("抱歉，打开相机失败").setType(1011).show();
        }
    }

    /**
     * 选择图片
     *
     * @param resultListener 结果回调
     */
    public void pickFromGallery(ResultListener resultListener) {
        try {
            this.resultListener = resultListener;
            if (requestStoragePermission(PERMISSION_GALLERY)) {
                pickImage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            TdToast.makeText("抱歉，打开相机失败").setType(1011).show();

        }
    }


    public void onRequestPermissionsResult(int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        // 权限请求被中断时 grantResults 为空
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        // Only the first grant result is checked because each request asks for one permission. A
        // denial starts nothing and calls no listener, so a caller waiting on the listener gets no
        // answer.
        if (requestCode == PERMISSION_CAMERA && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCameraIntent();
        } else if (requestCode == PERMISSION_GALLERY && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickImage();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (REQUEST_CAMERA == requestCode) {
                if (resultListener != null) {
                    // A camera may return its image as data.getData() or only in the EXTRA_OUTPUT
                    // target, and the stored cameraImageUri covers both a null intent and a null
                    // data Uri. The resultCode is passed on unchanged, so a cancelled capture
                    // still reports the pre-created Uri and the listener must check resultCode.
                    resultListener.onResult(requestCode, resultCode, data == null ? cameraImageUri : (data.getData() == null ? cameraImageUri : data.getData()));
                }
            } else if (REQUEST_GALLERY == requestCode) {
                if (resultListener != null) {
                    // If data is null, getData throws, and the catch below reports RESULT_CANCELED
                    // with a null Uri instead.
                    resultListener.onResult(requestCode, resultCode, data.getData());
                }
            }
        } catch (Exception e) {
            // Any failure while reading the result becomes a cancel with a null Uri, so the
            // listener is still called once.
            if (resultListener != null) {
                resultListener.onResult(requestCode, Activity.RESULT_CANCELED, null);
            }
        }
    }

    private void pickImage() {
        // An exact, case-sensitive match on the manufacturer string selects the MediaStore pick
        // intent. Every other device uses the document picker.
        if (Build.MANUFACTURER.equals("vivo")) {
            startVivoPicker();
        } else {
            startDocumentPicker();
        }
    }

    /**
     * 使用文档选择方案打开相册
     */
    private void startDocumentPicker() {
        Intent intent;
        // From API 19 the document picker is used, and the persistable flag lets the receiver keep
        // access to the returned Uri. Older versions fall back to GET_CONTENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        }
        // Local-only hides items that are not on the device, and the read grant lets this app open
        // the returned content Uri.
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * vivo 机型打开相册的方案
     */
    private void startVivoPicker() {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                // ACTION_PICK on the external images collection returns a MediaStore Uri for the
                // picked image.
                intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            }
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void startCameraIntent() {
        // A new row is created for every capture, so the Uri from the previous capture is replaced
        // before launch.
        cameraImageUri = createImageUri(activity);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    private Uri createImageUri(Activity activity) {
        ContentResolver contentResolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        // The title is local time to the second, in the form yyyyMMdd_HHmmss. insert may return
        // null, and that null is then passed as the output extra.
        String title = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        values.put(MediaStore.Images.Media.TITLE, title);
        Uri imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return imageUri;
    }

    //-----------------------------------------------------------------
    //
    //  私有方法：请求文件读写权限
    //
    //----------------------------------------------------------------
    private boolean requestStoragePermission(int code) {
        // Write storage permission gates both camera and gallery. It returns true only when the
        // permission is already granted. Otherwise it starts the asynchronous request with the
        // given code and returns false, so the caller waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, code);
            return false;
        }
        return true;
    }

    private boolean requestPermission(Activity activity, String permission, int requestCode) {
        // Below API 23, permissions are granted at install time, so the check is skipped and true
        // is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{permission}, requestCode);
                return false;
            }
            //返回true，表示成功，代表已经有权限了
            return true;
        }
        return true;
    }


    public interface ResultListener {
        /**
         * uri is the captured or picked image, or null after a failure or after a gallery pick
         * that returned no data.
         */
        void onResult(int requestCode, int resultCode, Uri data);
    }
}
