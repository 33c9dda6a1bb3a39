/*
 * Robolectric tests of how WebViewActivity handles custom-scheme links, login and logout
 * broadcasts, receiver cleanup and downloads. Each test opens a page through the Screens helpers.
 * It then either hands a URL to the page's WebViewClient through follow or sends a broadcast, and
 * idles the main looper before reading the host application's share, login and user fields or the
 * WebView shadow. Page callbacks are read back by pageCall, which expects the last loaded URL to
 * be a javascript: call with one quoted JSON argument. CommentUtils.commentClosed is static, so
 * openComments resets it after each test.
 */
package com.eltevel.tdwebviewsdk.activity;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;

import com.alibaba.fastjson.JSONObject;
import com.eltevel.service.share.ShareInfo;
import com.eltevel.util.CommentUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PageLinksTest {

    private static final String PAGE = "https://www.example.com/a";

    /**
     * Runs after every test so that a test which closes comments cannot carry that static flag
     * into the next one.
     */
    @After
    public void openComments() {
        CommentUtils.commentClosed = false;
    }

    /**
     * Returns true when the screen's client handles the URL itself, and false when the WebView is
     * left to load it.
     */
    private static boolean follow(WebViewActivity activity, String url) {
        return client(activity).shouldOverrideUrlLoading(webView(activity), url);
    }

    /** The params the page function in a "javascript:name('json')" URL was called with. */
    static JSONObject pageCall(String url, String function) {
        // For "javascript:f('{"uid":"u1"}')" the prefix is "javascript:f('", and the JSON is
        // whatever lies between that prefix and the final two characters "')".
        String prefix = "javascript:" + function + "('";
        assertTrue(url, url.startsWith(prefix) && url.endsWith("')"));
        return JSONObject.parseObject(url.substring(prefix.length(), url.length() - 2));
    }

    /**
     * Changes the host's user in place and nothing here undoes it, so later steps of the same test
     * see a logged-in user.
     */
    private static void loggedIn(String uid) {
        host().user.logined = true;
        host().user.userId = uid;
    }

    @Test
    public void shareLinkSharesItsFields() {
        WebViewActivity activity = web(PAGE);
        // Uri.encode keeps the & and = inside weburl from splitting the outer query, so the shared
        // webUrl must come back with its own ?a=1 intact.
        assertTrue(follow(activity, "tudou://jsbshare?title=T&weburl=" + Uri.encode("https://www.example.com/s?a=1")
                + "&imageurl=" + Uri.encode("https://www.example.com/i.png") + "&desc=D&weibodesc=W&log=L"));
        // Index 0 is the first recorded share, and this test makes exactly one.
        ShareInfo shared = host().share.shared.get(0);
        assertEquals("T", shared.title);
        assertEquals("https://www.example.com/s?a=1", shared.webUrl);
        assertEquals("https://www.example.com/i.png", shared.imgUrl);
        assertEquals("D", shared.description);
        assertEquals("W", shared.weiboDescription);
        assertEquals("L", shared.log);
        assertEquals(ShareInfo.ShareType.URL, shared.shareType);
    }

    @Test
    public void loginLinkLogsInOrCallsThePageBack() {
        WebViewActivity activity = web(PAGE);
        // While logged out, the link is consumed and is expected to ask the host for exactly one
        // login.
        assertTrue(follow(activity, "tudou://jsblogin?weburl=x"));
        assertEquals(1, host().login.requests);

        loggedIn("u1");
        follow(activity, "tudou://jsblogin?weburl=x");
        // The looper is idled so that any callback posted to the main thread has run before the
        // last loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject call = pageCall(engine(activity).getLastLoadedUrl(), "showLoginViewCallback");
        // When logged in, the page callback carries error 1 and the logged-in uid.
        assertEquals(1, call.getIntValue("error"));
        assertEquals("u1", call.getString("uid"));
    }

    @Test
    public void commentLinkOpensTheCommentScreenOrLogsInOrSaysClosed() {
        WebViewActivity activity = web(PAGE);
        follow(activity, "tudou://jsbcomment");
        assertEquals(1, host().login.requests);

        loggedIn("u1");
        // Logged in but with comments closed: a toast is expected and no screen may be started.
        CommentUtils.commentClosed = true;
        follow(activity, "tudou://jsbcomment");
        assertEquals("评论功能已关闭", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        CommentUtils.commentClosed = false;
        assertTrue(follow(activity, "tudou://jsbcomment"));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // 1312 is the request code the comment screen is expected to be started with.
        assertEquals(1312, started.requestCode);
        assertEquals(WebSendCommentActivity.class.getName(), started.intent.getComponent().getClassName());
    }

    @Test
    public void otherSchemesStartAnActivityAndWebLinksStay() {
        WebViewActivity activity = web(PAGE);
        // A custom-scheme link that is not one of the handled jsb links goes out as an ACTION_VIEW
        // intent carrying the whole URL.
        assertTrue(follow(activity, "tudou://welcome?source=mweb"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("tudou://welcome?source=mweb", started.getDataString());

        // An https link returns false, which leaves the load to the WebView, and no intent is
        // started.
        assertFalse(follow(activity, "https://www.example.com/next"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginBroadcastCallsThePageAndLogoutWithoutCookiesReloads() {
        WebViewActivity activity = web(PAGE);
        loggedIn("u2");
        activity.sendBroadcast(new Intent("com.eltevel.action.LOGIN"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("u2", pageCall(engine(activity).getLastLoadedUrl(), "showLoginViewCallback").getString("uid"));

        CookieManager.getInstance().removeAllCookies(null);
        // The reload count is taken first so that only reloads caused by the logout broadcast are
        // measured.
        int reloads = engine(activity).getReloadInvocations();
        activity.sendBroadcast(new Intent("com.eltevel.action.LOGOUT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(engine(activity).getReloadInvocations() > reloads);
    }

    @Test
    public void loginOnAGamePageReloadsIt() {
        WebViewActivity activity = web("https://game.example.com/p");
        // On the game host, a login broadcast after the page has finished is expected to cause
        // exactly one reload.
        finishPage(activity, "https://game.example.com/p");
        activity.sendBroadcast(new Intent("com.eltevel.action.LOGIN"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, engine(activity).getReloadInvocations());
    }

    @Test
    public void logoutWithCookiesLeftDoesNotReload() {
        // The user is logged in before the screen opens; the test then expects cookies to exist
        // and a logout to leave the page without a reload.
        loggedIn("u3");
        WebViewActivity activity = web(PAGE);
        assertTrue(CookieManager.getInstance().hasCookies());
        activity.sendBroadcast(new Intent("com.eltevel.action.LOGOUT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, engine(activity).getReloadInvocations());
    }

    @Test
    public void receiversAreGoneAfterTheScreen() {
        ActivityController<WebViewActivity> controller = startWeb(webIntent(PAGE));
        // Taking the screen through pause, stop and destroy must unregister every receiver it
        // registered on the host.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(host()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void downloadsAreHandedOnExceptForThePlaceholderPid() {
        WebViewActivity activity = web(PAGE);
        DownloadManager downloads = activity.getSystemService(DownloadManager.class);
        engine(activity).getDownloadListener().onDownloadStart("https://www.example.com/f.apk", "UA",
                "attachment; filename=f.apk", "application/vnd.android.package-archive", 10);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(Uri.parse("https://www.example.com/f.apk"), shadowOf(shadowOf(downloads).getRequest(0)).getUri());

        // Once the pid is set to the placeholder string, the next download is dropped, so the
        // request count stays at 1.
        host().appInfo.pid = "YOUR_PID";
        engine(activity).getDownloadListener().onDownloadStart("https://www.example.com/g.apk", "UA", "", "application/octet-stream", 10);
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }
}
