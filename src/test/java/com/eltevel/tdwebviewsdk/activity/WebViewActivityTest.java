package com.eltevel.tdwebviewsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsUrlWithHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-Test", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://www.example.com/a").putExtra("header", headers);
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity activity = controller.get();
        assertEquals("https://www.example.com/a", shadowOf(activity.webViewWrapper.getWebView()).getLastLoadedUrl());
        assertEquals(headers, shadowOf(activity.webViewWrapper.getWebView()).getLastAdditionalHttpHeaders());
    }
}
