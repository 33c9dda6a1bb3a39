package com.eltevel.tdwebviewsdk.activity;

import static com.eltevel.tdwebviewsdk.Screens.client;
import static com.eltevel.tdwebviewsdk.Screens.engine;
import static com.eltevel.tdwebviewsdk.Screens.host;
import static com.eltevel.tdwebviewsdk.Screens.web;
import static com.eltevel.tdwebviewsdk.Screens.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltevel.tdwebviewsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @Test
    public void commentRoundTripReachesThePageEscaped() {
        // The user fields set here must reappear as userid, nickname and icon in the JSON the page
        // gets.
        host().user.logined = true;
        host().user.userId = "u1";
        host().user.userName = "Nick";
        host().user.userIcon = "https://www.example.com/icon.png";
        WebViewActivity page = web("https://www.example.com/a");
        client(page).shouldOverrideUrlLoading(webView(page), "tudou://jsbcomment");
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();

        WebSendCommentActivity comment = Robolectric.buildActivity(WebSendCommentActivity.class, request.intent).setup().get();
        // The text holds an apostrophe, a backslash and double quotes, so both the JSON escaping
        // and the single-quote escaping in JsManager have work to do.
        String text = "it's a \\ \"quote\"";
        comment.replyEdit.setText(text);
        comment.findViewById(R.id.btn_submit).performClick();
        assertTrue(comment.isFinishing());
        assertEquals(1312, shadowOf(comment).getResultCode());
        Intent result = shadowOf(comment).getResultIntent();
        assertEquals(text, result.getStringExtra("comment"));

        // Delivers the comment screen's result to the page for the same request, which makes the
        // page load updateCommentInfo.
        shadowOf(page).receiveResult(request.intent, 1312, result);
        String call = engine(page).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:updateCommentInfo('") && call.endsWith("')"));
        String literal = call.substring("javascript:updateCommentInfo('".length(), call.length() - 2);
        // The page's JavaScript string literal undoes the escaping.
        JSONObject info = JSONObject.parseObject(literal.replace("\\'", "'").replace("\\\\", "\\"));
        assertEquals(text, info.getString("content"));
        assertEquals("u1", info.getString("userid"));
        assertEquals("Nick", info.getString("nickname"));
        assertEquals("https://www.example.com/icon.png", info.getString("icon"));
        // Once the escaped apostrophes are removed, no bare quote is left that could end the
        // literal early.
        assertFalse(literal.replace("\\'", "").contains("'"));
    }

    @Test
    public void counterShowsTheCountUpTo300() {
        WebSendCommentActivity comment = Robolectric.buildActivity(WebSendCommentActivity.class).setup().get();
        TextView limit = comment.findViewById(R.id.tv_limit);
        comment.replyEdit.setText("123456789012");
        assertEquals("12/300字", limit.getText().toString());
        // 301 copies of 'a' exceed the limit, and the counter keeps showing the earlier 12.
        comment.replyEdit.setText(new String(new char[301]).replace('\0', 'a'));
        assertEquals("12/300字", limit.getText().toString());
    }
}
