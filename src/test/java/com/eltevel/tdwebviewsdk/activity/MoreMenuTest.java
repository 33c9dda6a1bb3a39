/*
 * Drives the title bar's more button and its menu dialog. The button's drawable turns orange while
 * the menu is open. The menu buttons share, reload, copy, open a browser and close, and refresh
 * without a network shows the error text. On a game page the page reports share and target info
 * through JavaScript, and that info can replace the menu by loading the target or by requesting
 * login first.
 */
package com.eltevel.tdwebviewsdk.activity;

import static com.eltevel.tdwebviewsdk.Screens.engine;
import static com.eltevel.tdwebviewsdk.Screens.finishPage;
import static com.eltevel.tdwebviewsdk.Screens.host;
import static com.eltevel.tdwebviewsdk.Screens.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.eltevel.service.share.ShareInfo;
import com.eltevel.tdwebviewsdk.R;
import com.eltevel.tdwebviewsdk.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {

    private static final String PAGE = "https://www.example.com/a";
    /**
     * The host has a game label, so pages at this url take the game-page path.
     */
    private static final String GAME = "https://game.example.com/p";

    private static Dialog openMenu(WebViewActivity activity) {
        activity.findViewById(R.id.wb_more_btn_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static int moreButtonDrawable(WebViewActivity activity) {
        // Reads the drawable resource id the button background was inflated from, which tells gray
        // from orange.
        return shadowOf(activity.findViewById(R.id.wb_more_btn).getBackground()).getCreatedFromResId();
    }

    private static void click(Dialog menu, int button) {
        menu.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void moreMenuOpensOrangeAndSharesThePage() {
        WebViewActivity activity = web(PAGE);
        // Reports the page as loaded and finished, as the engine would, before the menu is used.
        finishPage(activity, PAGE);
        // With the menu closed, the button shows the gray drawable.
        assertEquals(R.drawable.t7_wb_title_more_gray, moreButtonDrawable(activity));

        Dialog menu = openMenu(activity);
        assertTrue(menu.isShowing());
        assertEquals(R.drawable.t7_wb_title_more_orange, moreButtonDrawable(activity));

        click(menu, R.id.wb_more_share_btn);
        ShareInfo shared = host().share.shared.get(0);
        assertEquals(PAGE, shared.webUrl);
        assertEquals(Screens.webView(activity).getTitle(), shared.title);
        // With no share image from the page, the t7_wb_icon resource id goes in as a string, and
        // the description is empty.
        assertEquals(String.valueOf(R.drawable.t7_wb_icon), shared.imgUrl);
        assertEquals("", shared.description);
        // Sharing dismisses the menu and returns the button to gray.
        assertFalse(menu.isShowing());
        assertEquals(R.drawable.t7_wb_title_more_gray, moreButtonDrawable(activity));
    }

    @Test
    public void menuRefreshesCopiesOpensInBrowserAndCloses() {
        WebViewActivity activity = web(PAGE);
        finishPage(activity, PAGE);

        int reloads = engine(activity).getReloadInvocations();
        click(openMenu(activity), R.id.wb_more_refresh_btn);
        // Refresh must reload the page exactly once.
        assertEquals(reloads + 1, engine(activity).getReloadInvocations());

        click(openMenu(activity), R.id.wb_more_copy_btn);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(PAGE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy also shows the expected confirmation toast.
        assertEquals("链接复制成功", ShadowToast.getTextOfLatestToast());

        click(openMenu(activity), R.id.wb_more_chroum_btn);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Open in browser sends an ACTION_VIEW intent for the current page.
        assertEquals(PAGE, browser.getDataString());

        Dialog menu = openMenu(activity);
        click(menu, R.id.wb_more_close_btn);
        assertFalse(menu.isShowing());
        assertEquals(R.drawable.t7_wb_title_more_gray, moreButtonDrawable(activity));
    }

    @Test
    public void refreshWithoutNetworkShowsTheNetworkError() {
        WebViewActivity activity = web(PAGE);
        finishPage(activity, PAGE);
        // A null active network means no connection. Refresh must then not reload, and the error
        // text shows the network message instead.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        int reloads = engine(activity).getReloadInvocations();
        click(openMenu(activity), R.id.wb_more_refresh_btn);
        assertEquals(reloads, engine(activity).getReloadInvocations());
        assertEquals(activity.getString(R.string.wb_error_net_str),
                ((TextView) activity.findViewById(R.id.wb_error_text)).getText().toString());
    }

    @Test
    public void gamePageMenuLoadsTheTargetAndLogsInFirstWhenAsked() {
        WebViewActivity activity = web(GAME);
        finishPage(activity, GAME);
        // Finishing a game page evaluates JavaScript that asks for updateAppShareInfo, and
        // onJsResult then plays the page's answer.
        assertTrue(engine(activity).getLastEvaluatedJavascript().contains("updateAppShareInfo"));
        activity.onJsResult("{\"titleIcon\":\"https://game.example.com/i.png\",\"targetUrl\":\"https://game.example.com/t\",\"needLogin\":1}");

        activity.findViewById(R.id.wb_more_btn_layout).performClick();
        // needLogin 1 while logged out makes the more button request login and show no menu.
        assertEquals(1, host().login.requests);
        assertEquals(null, ShadowDialog.getLatestDialog());

        host().user.logined = true;
        activity.findViewById(R.id.wb_more_btn_layout).performClick();
        // Once the user is logged in, the same button loads targetUrl instead of opening the menu.
        assertEquals("https://game.example.com/t", engine(activity).getLastLoadedUrl());
    }

    @Test
    public void nullOrBadPageInfoLeavesTheMenu() {
        WebViewActivity activity = web(GAME);
        finishPage(activity, GAME);
        activity.onJsResult("{\"targetUrl\":\"https://game.example.com/t\"}");
        // A null result after a target-only result leaves the button opening the menu.
        activity.onJsResult("null");
        assertTrue(openMenu(activity).isShowing());

        activity.onJsResult("{\"targetUrl\":\"https://game.example.com/t\"}");
        // Unparsable text is tolerated the same way.
        activity.onJsResult("{not json");
        assertTrue(openMenu(activity).isShowing());
    }

    @Test
    public void pageShareInfoFeedsShare() {
        WebViewActivity activity = web(GAME);
        finishPage(activity, GAME);
        // The evaluateJavascript callback delivers the share info. Its title, weburl, imageurl,
        // desc and weiboDesc keys fill the matching ShareInfo fields.
        engine(activity).getLastEvaluatedJavascriptCallback().onReceiveValue(
                "{\"title\":\"T\",\"weburl\":\"https://game.example.com/s\",\"imageurl\":\"https://game.example.com/i.png\",\"desc\":\"D\",\"weiboDesc\":\"W\"}");

        click(openMenu(activity), R.id.wb_more_share_btn);
        ShareInfo shared = host().share.shared.get(0);
        assertEquals("T", shared.title);
        assertEquals("https://game.example.com/s", shared.webUrl);
        assertEquals("https://game.example.com/i.png", shared.imgUrl);
        assertEquals("D", shared.description);
        assertEquals("W", shared.weiboDescription);
    }
}
