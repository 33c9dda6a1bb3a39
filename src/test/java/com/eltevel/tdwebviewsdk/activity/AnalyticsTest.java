/*
 * Checks what the activity reports to the tracker. While resumed, it reports the page and its
 * properties. Each tracked click adds one event. Share hands its spm on to the next page.
 */
package com.eltevel.tdwebviewsdk.activity;

import static com.eltevel.tdwebviewsdk.Screens.startWeb;
import static com.eltevel.tdwebviewsdk.Screens.tracker;
import static com.eltevel.tdwebviewsdk.Screens.webIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eltevel.tdwebviewsdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Before
    public void clearTracker() {
        // Empties every collection the assertions read, so indexes such as events.get(0) count
        // only this test's activity.
        tracker().pages.clear();
        tracker().pageProperties.clear();
        tracker().events.clear();
        tracker().nextPageProperties.clear();
    }

    /**
     * Keeps the clicks in order, which the expected list depends on.
     */
    private static List<String> trackedSpms() {
        List<String> spms = new ArrayList<>();
        for (Map<String, String> event : tracker().events) {
            spms.add(event.get("spm"));
        }
        return spms;
    }

    @Test
    public void pageSessionAndClicksAreTracked() {
        // The set_spm_url extra must come back as the page's spm-url property.
        ActivityController<WebViewActivity> controller = startWeb(webIntent("https://www.example.com/a").putExtra("set_spm_url", "a.b.c.d"));
        WebViewActivity activity = controller.get();
        assertEquals("page_td_webview", tracker().pages.get(activity));
        assertEquals("a.b.c.d", tracker().pageProperties.get(activity).get("spm-url"));
        assertEquals("a2h2n.8296439", tracker().pageProperties.get(activity).get("spm-cnt"));

        activity.findViewById(R.id.wb_more_btn_layout).performClick();
        // Idling the main looper lets the menu dialog show before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.wb_more_close_btn).performClick();
        activity.findViewById(R.id.wb_more_btn_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.wb_more_share_btn).performClick();
        // Sharing leaves its spm as spm-url in the properties meant for the next page.
        assertEquals("a2h2n.8296439.list.activeshare", tracker().nextPageProperties.get("spm-url"));

        activity.findViewById(R.id.wb_back_btn_layout).performClick();

        controller.pause();
        // Pausing ends the page, so the activity no longer has an entry in pages.
        assertFalse(tracker().pages.containsKey(activity));
        // A click after pause adds no event, so the expected list ends with the back button's
        // event.
        activity.findViewById(R.id.wb_more_btn_layout).performClick();
        List<String> expected = new ArrayList<>();
        expected.add("a2h2n.8296439.top.detail");
        expected.add("a2h2n.8296439.list.close");
        expected.add("a2h2n.8296439.top.detail");
        expected.add("a2h2n.8296439.list.activeshare");
        expected.add("a2h2n.8296439.top.return");
        assertEquals(expected, trackedSpms());
        // Each event also names its page and control; the first event is the more button's.
        assertEquals("page_td_webview", tracker().events.get(0).get("page"));
        assertEquals("threepoint", tracker().events.get(0).get("control"));
    }
}
