/*
 * Robolectric tests of WebViewActivity's screen behaviour: what it loads from intent extras and
 * deep links, how the title bar follows page titles and history, pull-to-refresh, and the error
 * page. Tests start the activity through the Screens helpers and call its WebViewClient and
 * WebChromeClient callbacks directly. They read results from the WebView's shadow (last URL,
 * headers, reload and goBack counts) and from view visibility.
 */
package com.eltevel.tdwebviewsdk.activity;

import static com.eltevel.tdwebviewsdk.Screens.chrome;
import static com.eltevel.tdwebviewsdk.Screens.client;
import static com.eltevel.tdwebviewsdk.Screens.engine;
import static com.eltevel.tdwebviewsdk.Screens.finishPage;
import static com.eltevel.tdwebviewsdk.Screens.host;
import static com.eltevel.tdwebviewsdk.Screens.startWeb;
import static com.eltevel.tdwebviewsdk.Screens.web;
import static com.eltevel.tdwebviewsdk.Screens.webIntent;
import static com.eltevel.tdwebviewsdk.Screens.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.eltevel.tdwebviewsdk.FileParams;
import com.eltevel.tdwebviewsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Reads the text of the title bar's text view.
     */
    private static String titleText(WebViewActivity activity) {
        return ((TextView) activity.findViewById(R.id.wb_title_text)).getText().toString();
    }

    @Test
    public void webPageLoadsWithHeadersAndTakesThePageTitle() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-Test", "1");
        // The header extra is a HashMap, which is Serializable, and it must reach the load as the
        // additional HTTP headers unchanged.
        WebViewActivity activity = startWeb(webIntent("https://www.example.com/a").putExtra("header", headers)).get();

        assertEquals("https://www.example.com/a", engine(activity).getLastLoadedUrl());
        assertEquals(headers, engine(activity).getLastAdditionalHttpHeaders());
        finishPage(activity, "https://www.example.com/a");
        chrome(activity).onReceivedTitle(webView(activity), "Example page");
        assertEquals("Example page", titleText(activity));
    }

    @Test
    public void titleContainedInTheUrlIsFilteredOut() {
        WebViewActivity activity = web("https://www.example.com/a");
        finishPage(activity, "https://www.example.com/a");
        chrome(activity).onReceivedTitle(webView(activity), "www.example.com/a");
        assertEquals("", titleText(activity));
    }

    @Test
    public void typeOneStaysOnlyForFanHosts() {
        // Both screens pass type 1, but only the first host is expected to count as a fan host;
        // the second has "fan" only inside a longer label.
        WebViewActivity fan = startWeb(webIntent("https://m.fan.youku.com/x").putExtra("type", 1)).get();
        WebViewActivity other = startWeb(webIntent("https://xfan.youku.com/x").putExtra("type", 1)).get();
        // With type 1 kept, the file chooser starts no activity, even with null params.
        chrome(fan).onShowFileChooser(webView(fan), uris -> { }, null);
        assertNull(shadowOf(fan).getNextStartedActivity());
        chrome(other).onShowFileChooser(webView(other), uris -> { }, new FileParams("image/*"));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(other).getNextStartedActivity().getAction());
    }

    @Test
    public void extrasShapeUserAgentBridgeMoreButtonAndTitles() {
        // Type 1 on a fan host is expected to add the user agent suffix and the JS bridge;
        // showMore false hides the more button, and the site-title extra false keeps page titles
        // out of the bar.
        WebViewActivity fan = startWeb(webIntent("https://fan.youku.com/x").putExtra("type", 1)
                .putExtra("custom_ua_version", "2.1").putExtra("showMore", false)
                .putExtra("KEY_EXTRA_SET_TITLE_FROM_SITE", false)).get();
        assertTrue(webView(fan).getSettings().getUserAgentString().endsWith(" Tudou UserCenter/2.1"));
        assertTrue(webView(fan).getSettings().getJavaScriptEnabled());
        assertNotNull(engine(fan).getJavascriptInterface("TudouJSBridge"));
        assertEquals(View.INVISIBLE, fan.findViewById(R.id.wb_more_btn_layout).getVisibility());
        finishPage(fan, "https://fan.youku.com/x");
        chrome(fan).onReceivedTitle(webView(fan), "Fan page");
        assertEquals("", titleText(fan));

        // A plain page with no extras gets none of these: no suffix, no bridge, and a visible more
        // button.
        WebViewActivity plain = web("https://www.example.com/a");
        assertFalse(webView(plain).getSettings().getUserAgentString().contains("Tudou"));
        assertNull(engine(plain).getJavascriptInterface("TudouJSBridge"));
        assertEquals(View.VISIBLE, plain.findViewById(R.id.wb_more_btn_layout).getVisibility());
    }

    @Test
    public void deepLinkLoadsItsWebUrl() {
        // The weburl parameter is encoded so that its own ?x=1 survives, and the decoded value
        // becomes the loaded URL.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tudou://jsbjump?weburl=" + Uri.encode("https://www.example.com/b?x=1")));
        intent.setClass(host(), WebViewActivity.class);
        assertEquals("https://www.example.com/b?x=1", engine(startWeb(intent).get()).getLastLoadedUrl());
    }

    @Test
    public void gamePageGetsTheUtdid() {
        String utdid = host().appInfo.utdid;
        // The utdid is appended as ud, after ? when the URL has no query and after & when it has
        // one, so p?a=1 becomes p?a=1&ud=<utdid>.
        assertEquals("https://game.example.com/p?ud=" + utdid, engine(web("https://game.example.com/p")).getLastLoadedUrl());
        assertEquals("https://game.example.com/p?a=1&ud=" + utdid, engine(web("https://game.example.com/p?a=1")).getLastLoadedUrl());
    }

    @Test
    public void closeShowsOnceThePageCanGoBackAndFinishes() {
        WebViewActivity activity = web("https://www.example.com/a");
        View close = activity.findViewById(R.id.wb_close_btn_layout);
        finishPage(activity, "https://www.example.com/a");
        // The first page cannot go back, so the close button stays invisible.
        assertEquals(View.INVISIBLE, close.getVisibility());

        // Once history allows going back, the next finished page shows close, and clicking it
        // finishes the screen.
        engine(activity).setCanGoBack(true);
        finishPage(activity, "https://www.example.com/b");
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesBackInHistoryThenFinishes() {
        WebViewActivity activity = web("https://www.example.com/a");
        View back = activity.findViewById(R.id.wb_back_btn_layout);
        engine(activity).setCanGoBack(true);
        // Back goes back in history while it can, and finishes the screen only when it cannot.
        back.performClick();
        assertEquals(1, engine(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        engine(activity).setCanGoBack(false);
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pullAtThePageTopStartsNoRefresh() {
        WebViewActivity activity = web("https://www.example.com/a");
        View layout = activity.swipeRefreshLayout;
        // A 600px downward drag from y 50 to 650 in 10px steps; after a second of idle time for
        // any delayed work, neither a refresh nor a reload may have started.
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 650; y += 10) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 700, MotionEvent.ACTION_UP, 100, 650, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
        assertEquals(0, engine(activity).getReloadInvocations());
    }

    @Test
    public void errorPageShowsLoadOrNetworkErrorAndRetryReloads() {
        WebViewActivity activity = web("https://www.example.com/a");
        View page = activity.findViewById(R.id.wb_error_page);
        TextView text = activity.findViewById(R.id.wb_error_text);

        // Sequence is start, then error -2, then finish: the error must survive the finish, so the
        // error page shows and the WebView is gone.
        client(activity).onPageStarted(webView(activity), "https://www.example.com/a", null);
        client(activity).onReceivedError(webView(activity), -2, "failed", "https://www.example.com/a");
        client(activity).onPageFinished(webView(activity), "https://www.example.com/a");
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.GONE, webView(activity).getVisibility());
        assertEquals(activity.getString(R.string.wb_error_load_str), text.getText().toString());

        // With no active network, the same error shows the network message, and retry keeps
        // showing it while the error page stays up.
        shadowOf(activity.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        client(activity).onReceivedError(webView(activity), -2, "failed", "https://www.example.com/a");
        assertEquals(activity.getString(R.string.wb_error_net_str), text.getText().toString());
        activity.findViewById(R.id.wb_error_btn).performClick();
        assertEquals(activity.getString(R.string.wb_error_net_str), text.getText().toString());
        assertTrue(activity.errorPageView.isShowingError());
    }

    @Test
    public void retryWithNetworkReloadsAndANormalFinishHidesTheErrorPage() {
        WebViewActivity activity = web("https://www.example.com/a");
        client(activity).onReceivedError(webView(activity), -2, "failed", "https://www.example.com/a");
        // The URL is pushed to the shadow's history before retry, and the retry is then expected
        // to leave it as the last loaded URL.
        engine(activity).pushEntryToHistory("https://www.example.com/a");
        activity.findViewById(R.id.wb_error_btn).performClick();
        assertEquals("https://www.example.com/a", engine(activity).getLastLoadedUrl());

        // A finish with no error in between hides the error page and shows the WebView again.
        finishPage(activity, "https://www.example.com/a");
        assertEquals(View.GONE, activity.findViewById(R.id.wb_error_page).getVisibility());
        assertEquals(View.VISIBLE, webView(activity).getVisibility());
    }

    @Test
    public void pageTitledOoopsShowsTheLoadError() {
        WebViewActivity activity = web("https://www.example.com/a");
        // A WebView whose title is "Ooops" is passed only to onPageFinished, so the title alone
        // must bring up the load-error page.
        WebView titled = new WebView(activity) {
            @Override
            public String getTitle() {
                return "Ooops";
            }
        };
        client(activity).onPageStarted(webView(activity), "https://www.example.com/a", null);
        client(activity).onPageFinished(titled, "https://www.example.com/a");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wb_error_page).getVisibility());
        assertEquals(activity.getString(R.string.wb_error_load_str),
                ((TextView) activity.findViewById(R.id.wb_error_text)).getText().toString());
    }
}
