/*
 * Runs one UploadController through three file-chooser rounds on a Robolectric activity and checks
 * the answer each round sends to the page's callback. The answers build up in `answers` in order:
 * index 0 is the round where no app can take the intent, index 1 is the camera round that gets
 * back an empty result intent, and index 2 is the round with two picks. A new round's answer lands
 * at the next index only if each earlier round answered exactly once.
 */
package com.eltevel.tdwebviewsdk.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadControllerTest {

    private static final Uri FIRST = Uri.parse("content://media/external/images/media/7");
    private static final Uri SECOND = Uri.parse("content://media/external/images/media/8");

    /** What the page's callback received, one entry per answer. */
    private final List<Object> answers = new ArrayList<>();

    @Test
    public void noAppAnEmptyCameraResultAndSeveralPicksAllAnswerThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The 7 is the request code that the onResult calls below pass back.
        UploadController controller = new UploadController(activity, 7, "上传文件");

        shadowOf(activity.getApplication()).checkActivities(true);
        controller.openFileChooser(answers::add, UploadHandler.generateParams("video/*"));
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        // Checking is turned off so that later starts are recorded on the shadow activity rather
        // than resolved.
        shadowOf(activity.getApplication()).checkActivities(false);

        controller.openFileChooser(answers::add, UploadHandler.generateParams("image/*", "camera"));
        // The recorded camera intent carries, in EXTRA_OUTPUT, the content Uri that the photo is
        // to be written to.
        Uri photo = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        // The result intent carries no data. The expected answer is still the EXTRA_OUTPUT Uri, so
        // the camera round's answer comes from that Uri and not from the returned intent.
        controller.onResult(7, Activity.RESULT_OK, new Intent());
        assertEquals(photo, answers.get(1));

        controller.openFileChooser(answers::add, UploadHandler.generateParams("image/*", null, true));
        // newRawUri puts FIRST as item 0, and addItem appends SECOND. The expected array keeps
        // that order.
        ClipData picks = ClipData.newRawUri(null, FIRST);
        picks.addItem(new ClipData.Item(SECOND));
        Intent picked = new Intent();
        picked.setClipData(picks);
        controller.onResult(7, Activity.RESULT_OK, picked);
        assertArrayEquals(new Uri[]{FIRST, SECOND}, (Uri[]) answers.get(2));
    }
}
