/*
 * Robolectric tests of the demo screens: the button screen, the fragment screen and the service
 * screen. Buttons on the button screen are found by label and clicked. What each handler did is
 * then read from the started intent, from the host's share and login fields, or from the URL last
 * loaded into a WebView. EveryWebView is installed as the WebView shadow for this class, so a
 * JavaScript call on a WebView the test holds no reference to can still be read. Its list is
 * static and never cleared, so tests read only its last entry.
 */
package com.eltevel.tdwebviewsdk.test;

import static com.eltevel.tdwebviewsdk.Screens.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltevel.service.HostApplication;
import com.eltevel.tdwebviewsdk.R;
import com.eltevel.tdwebviewsdk.Screens;
import com.eltevel.tdwebviewsdk.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DemoScreensTest.EveryWebView.class)
public class DemoScreensTest {

    /** Keeps what any WebView, attached or not, was asked to load. */
    @Implements(WebView.class)
    public static class EveryWebView extends ShadowWebView {
        /**
         * Static, and appended to by every shadowed WebView in every test of the class.
         */
        static final List<String> loaded = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // The base shadow still records the URL, so getLastLoadedUrl keeps working alongside
            // this list.
            super.loadUrl(url);
            loaded.add(url);
        }
    }

    /**
     * Expects the content view's first child to hold, as its own first child, a group whose
     * children are all Buttons; any other child type would fail the cast.
     */
    private static Button button(Activity activity, String label) {
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        buttons = (ViewGroup) buttons.getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (label.equals(((Button) buttons.getChildAt(i)).getText().toString())) {
                return (Button) buttons.getChildAt(i);
            }
        }
        // The failure names the missing label.
        throw new AssertionError("no button " + label);
    }

    /**
     * Idles the main looper so that work posted by the click runs, then returns the next started
     * intent, or null if there is none.
     */
    private static Intent click(Activity activity, String label) {
        button(activity, label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Checks that the intent targets WebViewActivity and returns its url extra.
     */
    private static String webUrl(Intent intent) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    @Test
    public void demoButtonsDoWhatTheirHandlersSay() {
        Activity demo = Robolectric.buildActivity(WebviewTestActivity.class).setup().get();
        HostApplication host = host();

        assertEquals(FragmentTestActivity.class.getName(), click(demo, "Fragment 页面").getComponent().getClassName());
        assertEquals("tudou://capture", click(demo, "拍摄").getDataString());
        // The capture click's intent was already taken above, so no further intent may be queued.
        assertEquals(null, shadowOf(demo).getNextStartedActivity());
        click(demo, "分享");
        assertEquals("我的客服", host.share.shared.get(0).title);
        click(demo, "登录");
        assertEquals(1, host.login.requests);

        Intent channel = click(demo, "自频道");
        assertEquals(Intent.ACTION_VIEW, channel.getAction());
        assertEquals("tudou://jsbindividual?uid=UMzQ0MDc2MjcwOA==&source=mweb", channel.getDataString());
        assertEquals("tudou://welcome?source=mweb", click(demo, "首页").getDataString());
        assertEquals("tudou://jsbplay?source=mweb&vid=XMjY1MTQwMjY3Mg==", click(demo, "播放页").getDataString());

        assertEquals("https://channel.example/u/UMzI0NDYxMzEwNA==", webUrl(click(demo, "频道页")));
        assertEquals("https://fans.example/app/quanzi/1", webUrl(click(demo, "圈子")));
        assertEquals("https://fans.example/app/post/58153", webUrl(click(demo, "帖子")));
        assertEquals("https://fans.example/app/quanzi/1", webUrl(click(demo, "https 圈子")));
        assertEquals("https://fans.example/quanzi/97/", webUrl(click(demo, "https 圈子 97")));

        click(demo, "登录回调 JS");
        String call = EveryWebView.loaded.get(EveryWebView.loaded.size() - 1);
        // The JSON is cut out between the quoted call prefix and the final two characters, the
        // same way pageCall does it.
        String json = call.substring("javascript:showLoginViewCallback('".length(), call.length() - 2);
        assertEquals("123456", JSONObject.parseObject(json).getString("uid"));
        assertEquals(1, JSONObject.parseObject(json).getIntValue("error"));
    }

    @Test
    public void jumpButtonOpensTheWebScreenThroughTheDeepLink() {
        Activity demo = Robolectric.buildActivity(WebviewTestActivity.class).setup().get();
        Intent jump = click(demo, "WebView 跳转");
        // The jump intent is first resolved through the package manager, then given the resolved
        // class explicitly before the screen is started from it.
        ResolveInfo target = host().getPackageManager().resolveActivity(jump, 0);
        assertEquals(WebViewActivity.class.getName(), target.activityInfo.name);

        jump.setClassName(host(), target.activityInfo.name);
        WebViewActivity web = Screens.startWeb(jump).get();
        // Only the start of the URL is checked, so anything after style=35 is free to vary.
        assertTrue(Screens.engine(web).getLastLoadedUrl().startsWith("https://support.example/feedback-web/index.html?remote=1&style=35"));
    }

    @Test
    public void uploadAsksForRequest8213AndTakesTheResult() {
        Activity demo = Robolectric.buildActivity(WebviewTestActivity.class).setup().get();
        button(demo, "上传").performClick();
        ShadowActivity.IntentForResult upload = shadowOf(demo).getNextStartedActivityForResult();
        // 8213 is the request code the demo is expected to use for upload.
        assertEquals(8213, upload.requestCode);
        assertEquals(Uri.parse("tudou://upload"), upload.intent.getData());
        assertEquals("topic", upload.intent.getStringExtra("source"));
        // Delivers an OK result carrying videoId, content and videoThumb; the demo must take it
        // without finishing.
        shadowOf(demo).receiveResult(upload.intent, Activity.RESULT_OK,
                new Intent().putExtra("videoId", "v1").putExtra("content", "c").putExtra("videoThumb", "t"));
        assertFalse(demo.isFinishing());
    }

    @Test
    public void fragmentScreenHoldsTheHostFragmentUnderItsTitleBar() {
        FragmentTestActivity screen = Robolectric.buildActivity(FragmentTestActivity.class).setup().get();
        assertEquals("FragmentTestActivity", ((TextView) screen.findViewById(R.id.wb_title_text)).getText().toString());
        // The fragment's url argument and the text of the view it shows must both be the fan page
        // URL.
        Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_test_containter);
        assertNotNull(fragment);
        assertEquals("https://fans.example/my/fan", fragment.getArguments().getString("url"));
        View shown = ((FrameLayout) screen.findViewById(R.id.fragment_test_containter)).getChildAt(0);
        assertEquals("https://fans.example/my/fan", ((TextView) shown).getText().toString());
    }

    @Test
    public void serviceScreenShowsItsLayout() {
        ServiceTestActivity screen = Robolectric.buildActivity(ServiceTestActivity.class).setup().get();
        // The service screen is expected to set exactly one content view and to provide a support
        // action bar.
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertNotNull(screen.getSupportActionBar());
    }
}
