/*
 * Manual test screen in which each public method taking a View fires one SDK entry point. These
 * cover opening the fragment test screen, launching scheme URIs through NavigationUtils, sharing,
 * login, upload, plain web views and a JS login callback. Upload results come back through
 * onActivityResult under request code 8213. The overridden callbacks at the end have empty bodies.
 */
package com.eltevel.tdwebviewsdk.test;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.eltevel.service.ServiceLocator;
import com.eltevel.service.webview.WebViewService;
import com.eltevel.service.share.ShareInfo;
import com.eltevel.tdwebviewsdk.R;
import com.eltevel.tdwebviewsdk.activity.BaseActivity;
import com.eltevel.tdwebviewsdk.utils.Logger;
import com.eltevel.tdwebviewsdk.utils.NavigationUtils;
import com.eltevel.tdwebviewsdk.dialog.DialogItem;
import com.eltevel.tdwebviewsdk.manager.EntryManager;
import com.eltevel.tdwebviewsdk.manager.JsManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WebviewTestActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t7_wb_activity_webview_test);
    }

    /**
     * Opens the fragment test screen directly by class.
     */
    public void fragmentText(View view){
        Intent intent = new Intent(this,FragmentTestActivity.class);
        startActivity(intent);
    }

    public void serviceText(View view){
        // Despite its name, this method launches the capture scheme URI and does not open
        // ServiceTestActivity.
        NavigationUtils.startIntent(this, Uri.parse("tudou://capture"));
    }


    public void share(View view){
        ShareInfo item = new ShareInfo();
        item.imgUrl = "2130839926";
        item.webUrl = "https://support.example/feedback-web/index.html?remote=1&style=35&head=0&appinfo=ZG92OjUuMXxkbzphbmRyb2lkfGFuOm5ld190b2RvdXxhdjoxLjAuOHxhbnc6d2lmaXxkdDpwaG9uZXxkbjpPUFBPIFI5dG0=";
        item.title = "我的客服";
        item.shareType = ShareInfo.ShareType.URL;
        // The share item fills only image, URL, title and type; all other fields keep their
        // defaults.
        NavigationUtils.shareWebViewLink(this,item);
    }

    public void login(View view){
        NavigationUtils.goLogin(this);
    }

    public void selfchannel(View view){
        NavigationUtils.openUrlAs(this,"tudou://jsbindividual?uid=UMzQ0MDc2MjcwOA==&source=mweb");
    }
    public void homepage(View view){
        NavigationUtils.openUrlAt(this,"tudou://welcome?source=mweb");
    }

    public void webviewt(View view){
        try {
            // The weburl is URL-encoded so that its own ?, & and = characters stay inside the
            // single weburl parameter. Rebuilding the string from UTF-8 bytes leaves its text
            // unchanged, and encoding failures are ignored.
            NavigationUtils.openUrlAu(this, "tudou://jsbjump?weburl=" + URLEncoder.encode(new String("https://support.example/feedback-web/index.html?remote=1&style=35&head=0&appinfo=ZG92OjUuMXxkbzphbmRyb2lkfGFuOm5ld190b2RvdXxhdjoxLjAuOHxhbnc6d2lmaXxkdDpwaG9uZXxkbjpPUFBPIFI5dG0=".getBytes(), "UTF-8"), "UTF-8"));
        }catch (Exception e){

        }
    }

    public void player(View view) {
        NavigationUtils.openUrlAv(this,"tudou://jsbplay?source=mweb&vid=XMjY1MTQwMjY3Mg==");
    }

    public void upload(View view) {
        // This request code must match the 8213 checked in onActivityResult.
        NavigationUtils.goUpload(this, "测试上传", 8213);
    }

    public void channel(View view){
        // The third argument is passed as null.
        EntryManager.launchNormalWebView(this,"https://channel.example/u/UMzI0NDYxMzEwNA==",null);
    }

    public void loginJS(View view){
        Map<String, Object> parametermap = new HashMap<>();
        parametermap.put("error", 1);
        parametermap.put("uid", "123456");
        Logger.logDebug("loginJS", "回调JS");
        // A new WebView that is never attached is built just to receive the callback, so loadJS is
        // exercised without any loaded page.
        JsManager.getInstance().loadJS(new WebView(this), "showLoginViewCallback", parametermap);
    }

    public void topic(View view) {
        WebViewService webViewService = ServiceLocator.getService(WebViewService.class);
        // The service may be absent, in which case nothing is opened.
        if (webViewService != null) {
            webViewService.goWebView(this, "https://fans.example/app/quanzi/1");
        }
    }


    public void topic1(View view) {
        WebViewService webViewService = ServiceLocator.getService(WebViewService.class);
        if (webViewService != null) {
            webViewService.goWebView(this, "https://fans.example/app/post/58153");
        }
    }


    /**
     * Opens the same URL as topic.
     */
    public void httpstest(View view){
        WebViewService webViewService = ServiceLocator.getService(WebViewService.class);
        if(webViewService!=null){
            webViewService.goWebView(this,"https://fans.example/app/quanzi/1");
        }
    }

    /**
     * Same pattern as httpstest, but with a different URL.
     */
    public void httpstests1(View view){
        WebViewService webViewService = ServiceLocator.getService(WebViewService.class);
        if(webViewService!=null){
            webViewService.goWebView(this,"https://fans.example/quanzi/97/");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the upload request code is handled; any other code or
        // result is ignored.
        if (requestCode == 8213 && resultCode == RESULT_OK) {
            String videoId = data.getStringExtra("videoId");
            // Each extra is optional, and a missing one is skipped.
            if (videoId != null) {
                String message = "videoId=" + videoId;
            }
            String content = data.getStringExtra("content");
            if (content != null) {
                String message = "content=" + content;
            }
            String videoThumb = data.getStringExtra("videoThumb");
            if (videoThumb != null) {
                String message = "videoThumb=" + videoThumb;
            }
        }

    }

    /**
     * From here to the end every override is empty, so these events do nothing on this screen.
     */
    @Override
    public void onDialoListItemClicked(DialogItem listItem) {

    }

    @Override
    public void onDialoListDismiss() {

    }

    @Override
    public void onDialoListBackPressed() {

    }

    @Override
    public void onBackClick() {

    }

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void onMoreShare() {

    }

    @Override
    public void onMoreRefresh() {

    }

    @Override
    public void onMoreCopy() {

    }

    @Override
    public void onMoreBrowser() {

    }

    @Override
    public void onMoreClose() {

    }

    @Override
    public void onMoreDismiss() {

    }

    @Override
    public void onRetryClick(int position) {

    }


}
