/*
 * Plays the engine's part in file uploads. It calls the chrome client's chooser methods with
 * answers::add as the callback, picks from the list dialog, feeds results back through
 * receiveResult and checks what the page was given. Screens started with type 1 show a three-item
 * list. Its choices launch the camera or the document picker, and the gallery waits for the
 * storage permission when it is missing. Other screens launch the system chooser, or the camera
 * directly for a capture accept type. onShowFileChooser answers with a Uri array and
 * openFileChooser with one Uri. Cancel, back or a failed capture answer with null.
 */
package com.eltevel.tdwebviewsdk.activity;

import static com.eltevel.tdwebviewsdk.Screens.chrome;
import static com.eltevel.tdwebviewsdk.Screens.host;
import static com.eltevel.tdwebviewsdk.Screens.startWeb;
import static com.eltevel.tdwebviewsdk.Screens.web;
import static com.eltevel.tdwebviewsdk.Screens.webIntent;
import static com.eltevel.tdwebviewsdk.Screens.webView;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevel.tdwebviewsdk.FileParams;
import com.eltevel.tdwebviewsdk.R;
import com.eltevel.tdwebviewsdk.dialog.DialogItem;
import com.eltevel.tdwebviewsdk.dialog.ListDialogHelper;
import com.eltevel.tdwebviewsdk.picker.CameraPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileUploadTest {

    private static final Uri PICKED = Uri.parse("content://media/external/images/media/7");

    /** What the page's callback received, one entry per answer. */
    private final List<Object> answers = new ArrayList<>();

    /**
     * The type extra of 1 selects the list-dialog flow that the first four tests exercise.
     */
    private static WebViewActivity typeOne() {
        return startWeb(webIntent("https://fan.youku.com/x").putExtra("type", 1)).get();
    }

    private Dialog chooseFile(WebViewActivity activity) {
        // answers::add serves as the ValueCallback. Idling the main looper runs anything posted
        // there, such as showing the dialog, before getLatestDialog reads it.
        chrome(activity).onShowFileChooser(webView(activity), answers::add, new FileParams("image/*"));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void pick(Dialog list, int position) {
        ListView items = list.findViewById(R.id.dialog_list_listview);
        // performItemClick needs a row view, so one is built from the adapter, and position
        // doubles as the item id.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
    }

    @Test
    public void typeOneListPicksFromTheGalleryForThePage() {
        // With the permission already granted, the gallery choice opens the picker at once, unlike
        // in the permission test below.
        shadowOf(host()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewActivity activity = typeOne();
        Dialog list = chooseFile(activity);
        ListView items = list.findViewById(R.id.dialog_list_listview);
        assertEquals(3, items.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // The labels are expected in this order, so position 0 is the camera, 1 the gallery
            // and 2 cancel.
            assertEquals(new String[]{"拍照", "相册", "取消"}[i],
                    ((TextView) items.getAdapter().getView(i, null, items).findViewById(R.id.dialog_list_item_text)).getText());
        }

        pick(list, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.intent.getAction());
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
        assertEquals(1, answers.size());
        // onShowFileChooser gets an array even for one picked file.
        assertArrayEquals(new Uri[]{PICKED}, (Uri[]) answers.get(0));
    }

    @Test
    public void cancelAndBackAnswerThePageWithNull() {
        WebViewActivity activity = typeOne();
        // Cancel answers at once. The back key on the second list must answer too, giving exactly
        // two null answers.
        pick(chooseFile(activity), 2);
        Dialog list = chooseFile(activity);
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, answers.size());
        assertNull(answers.get(0));
        assertNull(answers.get(1));
    }

    @Test
    public void galleryWaitsForThePermissionAndAnOldFileInputGetsOneUri() {
        WebViewActivity activity = typeOne();
        // The older openFileChooser entry takes a single-Uri callback and an accept string.
        chrome(activity).openFileChooser(answers::add, "image/*", "");
        shadowOf(Looper.getMainLooper()).idle();
        pick(ShadowDialog.getLatestDialog(), 1);
        // Without the permission, picking the gallery first requests it. Robolectric records the
        // request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Granting the requested permissions resumes the gallery launch, which the next started
        // activity shows.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
        assertEquals(PICKED, answers.get(0));
    }

    @Test
    public void cameraAnswersWithItsPhotoOnlyWhenTaken() {
        shadowOf(host()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewActivity activity = typeOne();
        // A camera result that arrives with no chooser open must be ignored rather than answering
        // anyone.
        activity.onActivityResult(CameraPicker.REQUEST_CAMERA, Activity.RESULT_OK, null);
        assertTrue(answers.isEmpty());
        pick(chooseFile(activity), 0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A cancelled capture answers with null.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(answers.get(0));

        pick(chooseFile(activity), 0);
        camera = shadowOf(activity).getNextStartedActivityForResult();
        // A successful capture returns no data, so the answer is the EXTRA_OUTPUT uri the activity
        // gave the camera.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertArrayEquals(new Uri[]{photo}, (Uri[]) answers.get(1));
    }

    @Test
    public void otherTypesOpenTheSystemChooserAndAnswerWithItsResult() {
        WebViewActivity activity = web("https://www.example.com/a");
        chrome(activity).onShowFileChooser(webView(activity), answers::add, new FileParams("video/*"));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // Other screen types wrap the content intent, typed with the page's accept value, in a
        // system chooser. For a video accept type, the chooser's initial intent captures video.
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent content = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", content.getType());
        Intent[] capture = (Intent[]) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture[0].getAction());

        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
        assertArrayEquals(new Uri[]{PICKED}, (Uri[]) answers.get(0));

        // An accept value with capture=camera goes straight to image capture without a chooser.
        chrome(activity).openFileChooser(answers::add, "image/*;capture=camera", "");
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(MediaStore.ACTION_IMAGE_CAPTURE.equals(chooser.intent.getAction()));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, answers.size());
        assertNull(answers.get(1));

        chrome(activity).openFileChooser(answers::add, "image/*;capture=camera", "");
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        Uri photo = chooser.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo target is a content uri rather than a file path.
        assertEquals("content", photo.getScheme());
        // An OK result with an empty intent answers with that target uri, as a single Uri for
        // openFileChooser.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        assertEquals(photo, answers.get(2));
    }

    @Test
    public void backKeyPressAndReleaseIsReportedOnce() {
        int[] backs = {0};
        // Shows the list dialog directly, to check its back-key handling apart from the file
        // chooser.
        new ListDialogHelper().show(web("https://www.example.com/a"), new DialogItem[]{new DialogItem("取消", -1)},
                new ListDialogHelper.ListDialogListener() {
                    public void onDialoListItemClicked(DialogItem item) { }
                    public void onDialoListDismiss() { }
                    public void onDialoListBackPressed() { backs[0]++; }
                });
        Dialog list = ShadowDialog.getLatestDialog();
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A press and release of back reaches the listener only once.
        assertEquals(1, backs[0]);
    }
}
