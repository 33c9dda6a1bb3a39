/*
 * Hosts a web page inside a pull-to-refresh layout and connects it to native features: JavaScript
 * bridges, URL-scheme handlers, file upload, sharing, a title bar with a configurable more button,
 * and WebView lifecycle handling. onCreate builds everything in a fixed order: initPullRefresh
 * creates the WebViewWrapper, then the bridges that wrap it are built, then the page and chrome
 * clients that expose those bridges, then the scheme handlers, and only then is the first URL
 * loaded. Page script reports back through onJsCall and onJsResult, which fill the share fields
 * and turn the more button into a page-defined action. onPageStarted clears that per-page state
 * for each new page. Title bar, menu and dialog callbacks route into shareLink, refreshData,
 * copyLink, openInBrowser and the file chooser.
 */
package com.eltevel.tdwebviewsdk.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.eltevel.ripple.view.TdToast;
import com.eltevel.service.ServiceLocator;
import com.eltevel.service.login.LoginService;
import com.eltevel.service.share.ShareInfo;
import com.eltevel.service.share.ShareService;
import com.eltevel.service.user.UserService;
import com.eltevel.tdwebviewsdk.R;
import com.eltevel.tdwebviewsdk.dialog.DialogItem;
import com.eltevel.tdwebviewsdk.interfaces.CallbackJsBridge;
import com.eltevel.tdwebviewsdk.interfaces.ContextJsBridge;
import com.eltevel.tdwebviewsdk.interfaces.LoginJSBridge;
import com.eltevel.tdwebviewsdk.interfaces.ScriptCallbackJsBridge;
import com.eltevel.tdwebviewsdk.interfaces.ViewJsBridge;
import com.eltevel.tdwebviewsdk.interfaces.WrapperJsBridge;
import com.eltevel.tdwebviewsdk.listener.ScriptCallback;
import com.eltevel.tdwebviewsdk.manager.CookieManager;
import com.eltevel.tdwebviewsdk.manager.WebViewUtils;
import com.eltevel.tdwebviewsdk.schemejs.SchemeJsBase;
import com.eltevel.tdwebviewsdk.schemejs.SchemeJsComment;
import com.eltevel.tdwebviewsdk.schemejs.SchemeJsLogin;
import com.eltevel.tdwebviewsdk.schemejs.SchemeJsShare;
import com.eltevel.tdwebviewsdk.ui.ErrorPageView;
import com.eltevel.tdwebviewsdk.ui.FileChooser;
import com.eltevel.tdwebviewsdk.utils.Logger;
import com.eltevel.tdwebviewsdk.utils.NavigationUtils;
import com.eltevel.tdwebviewsdk.utils.SysUtils;
import com.eltevel.tdwebviewsdk.web.WebViewWrapper;
import com.eltevel.widget.CompatSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity形式的WebView封装类
 */

public class WebViewActivity extends BaseActivity implements ScriptCallback
{

    /**
     * Tag used by every Logger call in this activity.
     */
    public static final String TAG = WebViewActivity.class.getSimpleName();

    /**
     * Registers a login receiver when created. initJsBridges releases any earlier instance before
     * replacing it, and onDestroy releases it again, so no receiver is left registered.
     */
    private LoginJSBridge loginJsBridge;

    /**
     * Two ViewJsBridge instances: one bound to the wrapper view and one bound to the inner
     * WebView. Both are exposed to page script in bindWebViewListeners.
     */
    private ViewJsBridge wrapperViewJsBridge;
    private ViewJsBridge webViewJsBridge;
    private ContextJsBridge contextJsBridge;
    private WrapperJsBridge wrapperJsBridge;
    private CallbackJsBridge callbackJsBridge;
    private ScriptCallbackJsBridge scriptCallbackJsBridge;

    /**
     * Receives page file-upload requests, activity results, permission results and the
     * source-picking dialog events. It owns the WebView callback until a result is delivered.
     */
    public FileChooser uploadChooser;
    public ErrorPageView errorPageView;

    private WebViewWrapper.WebChromeClient webChromeClient;

    /**
     * Checked in order by shouldOverrideUrlLoading. The first handler whose shouldStartScheme
     * accepts the URL host takes the navigation, so list order decides priority when hosts
     * overlap.
     */
    public ArrayList<SchemeJsBase> schemeJsList;

    /**
     * Per-page state set by onJsResult and onJsCall and cleared in onPageStarted. While
     * moreMenuEnabled is true, the more button loads targetUrl instead of opening the menu, and
     * needLogin makes that load require a logged-in user.
     */
    public boolean needLogin;
    public boolean moreMenuEnabled;
    public boolean shareInfoLoaded;
    public String targetUrl;

    SchemeJsShare schemeJsShare;
    SchemeJsLogin schemeJsLogin;
    SchemeJsComment schemeJsComment;
    /**
     * Read from the "showMore" extra, defaulting to true. When it is false,
     * shouldOverrideUrlLoading also hides the more button on every later navigation, not just the
     * first page.
     */
    public boolean showMore;

    public CompatSwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t7_wb_webview_activity);
        mActivity = this;
        initView();
        handleIntent(getIntent());
        showMore = getIntent().getBooleanExtra("showMore", true);
        if(showMore){
            titleBar.setMoreBtnLayoutVisible(true);
        }else{
            titleBar.setMoreBtnLayoutVisible(false);
        }
        initActionBar();
        // initPullRefresh creates webViewWrapper, so it must run before initJsBridges,
        // bindWebViewListeners, initSchemeJs and loadInitialUrl; each of those dereferences the
        // wrapper.
        initPullRefresh();
        initUploader();
        initJsBridges();
        // Runs after initJsBridges because it passes the bridge fields to addJavascriptInterfaces.
        // In the reverse order those fields would still be null.
        bindWebViewListeners();
        initSchemeJs();
        // Loading last ensures that the clients, bridges and scheme handlers are all installed
        // before the first navigation happens.
        loadInitialUrl();
    }

    private void initSchemeJs()
    {
        // Share, then login, then comment handlers are queried in this order. The login handler
        // registers a receiver here that onDestroy unregisters.
        schemeJsList = new ArrayList<>();
        schemeJsShare = new SchemeJsShare();
        schemeJsLogin = new SchemeJsLogin(webViewWrapper.getWebView());
        schemeJsLogin.registerLoginReceiver();
        schemeJsComment = new SchemeJsComment();
        schemeJsList.add(schemeJsShare);
        schemeJsList.add(schemeJsLogin);
        schemeJsList.add(schemeJsComment);
    }

    private void initView()
    {
        titleBar = findViewById(R.id.wb_wbview_toolbar);
        titleBar.setMoreBtnGray();
        // This call never changes the bar: setTitle only applies titles that pass isValidTitle,
        // and isValidTitle rejects an empty string.
        setTitle("");
        titleBar.setCloseBtnVisible(false);
        LinearLayout errorView = findViewById(R.id.wb_error_page);
        // Wraps the error layout. It shows progress, network-error and load-error states; the page
        // client and refreshData switch between these states.
        errorPageView = new ErrorPageView(errorView, this);
    }

    private void initUploader()
    {
        uploadChooser = new FileChooser(mActivity, mType, this);
    }

    private void loadInitialUrl()
    {
        // super.title reads the parent's field. This class declares its own title field for share
        // data, so the qualifier is needed to reach the parent's value.
        setTitle(super.title);
        // Extra request headers come from the serializable "header" extra. When that extra is
        // absent, an empty map is passed, so loadUrl always receives a non-null map.
        Map map = new HashMap();
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getSerializable("header") != null)
        {
            map = (Map) getIntent().getExtras().getSerializable("header");
        }
        // An empty mUrl loads nothing and leaves the WebView blank.
        if (!TextUtils.isEmpty(mUrl))
        {
            // The app cookie is written for one fixed site before loading, whatever URL mUrl
            // points to.
            CookieManager.getInstance().setCookie(this,"https://www.youku.com",CookieManager.getInstance().getAppCookie());
            webViewWrapper.loadUrl(mUrl,map);
        }
    }

    @Override
    protected void onResume()
    {
        Logger.logDebug(TAG,"onResume");
        // The WebView is resumed before super.onResume and statistics start after it; onPause
        // mirrors this with pause and stop.
        WebViewUtils.resumeWebView(webViewWrapper.getWebView());
        super.onResume();
        statisticsManager.start(this);
    }

    @Override
    protected void onPause()
    {
        Logger.logDebug(TAG,"onPause");
        WebViewUtils.pauseWebView(webViewWrapper.getWebView());
        super.onPause();
        statisticsManager.stop(this);
    }

    @Override
    public void onBackPressed()
    {
        // The menu is closed first so that neither a history step nor finish leaves it open.
        moreMenu.dismiss();
        // Back walks the WebView history while any entry remains; the activity finishes only when
        // there is nothing to go back to.
        if (null != webViewWrapper && webViewWrapper.getWebView().canGoBack())
        {
            webViewWrapper.getWebView().goBack();
        }
        else
        {
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Both login receivers hold the WebView, so they are released before destroyWebView runs
        // at the end.
        if (schemeJsLogin != null)
        {
            schemeJsLogin.unregisterLoginReceiver();
        }
        if(moreMenu!=null)
        {
            moreMenu.dismiss();
        }
        Logger.logDebug(TAG,"onDestroy");
        if (loginJsBridge != null)
        {
            loginJsBridge.unregisterLoginReceiver();
        }
        WebViewUtils.destroyWebView(webViewWrapper);
    }

    private void bindWebViewListeners()
    {
        //webview设置js接口
        webViewWrapper.addJavascriptInterfaces(loginJsBridge, wrapperViewJsBridge, webViewJsBridge, contextJsBridge
                , wrapperJsBridge, callbackJsBridge, scriptCallbackJsBridge);
        // Both clients extend the wrapper's own clients and call super first, so the wrapper's
        // handling runs before the activity's extra steps.
        WebViewWrapper.PageWebViewClient webViewClient = new WebViewWrapper.PageWebViewClient(webViewWrapper)
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                // Each new page starts with the built-in menu, no page share data and no target
                // URL until its script calls back again. Without this reset, a previous page's
                // more-button action would carry over.
                errorPageView.showProgress();
                moreMenuEnabled = false;
                shareInfoLoaded = false;
                needLogin = false;
                targetUrl = null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, final String url)
            {
                // This is a substring test on the whole URL, so the fixed fragment anywhere in the
                // URL (including its query) hides the more button, just as showMore false does.
                if(url.contains("duiba.com.cn") || !showMore){
                    titleBar.setMoreBtnLayoutVisible(false);
                }else {
                    titleBar.setMoreBtnLayoutVisible(true);
                }
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                // Only the host is compared. URLs without a host, such as about:blank, skip the
                // scheme handlers and go to default handling.
                if (!TextUtils.isEmpty(host))
                {
                    for (SchemeJsBase schemeJs : WebViewActivity.this.schemeJsList)
                    {
                        if (schemeJs.shouldStartScheme(host))
                        {
                            schemeJs.startScheme(uri, webViewWrapper.getContext(), webView);
                            // Returning true stops the WebView from loading the URL, because the
                            // matched handler has taken over the navigation.
                            return true;
                        }
                    }
                }
                WebViewActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @RequiresApi
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);


                // The finished page's title goes through setTitle, which applies it only if the
                // title is not part of the current history URL.
                setTitle(view.getTitle());

                // A page titled exactly "Ooops" is shown as a load error. Otherwise the error page
                // is hidden only when no error is showing, so an error raised in onReceivedError
                // during this load survives onPageFinished.
                if (view != null && view.getTitle() != null && view.getTitle().equals("Ooops"))
                    errorPageView.showLoadError();
                else if(!errorPageView.isShowingError())
                    errorPageView.hideErrorPage();


                // The close button appears only when there is history to go back through, matching
                // onBackPressed, where back navigates history instead of finishing.
                if (webViewWrapper.getWebView().canGoBack())
                {
                    Logger.logDebug(TAG, "onPageStarted view.canGoBack()");
                    if (null != titleBar)
                    {
                        titleBar.setCloseBtnVisible(true);
                    }
                }
                else
                {
                    Logger.logDebug(TAG, "onPageStarted view.can not GoBack()");
                    if (null != titleBar)
                    {
                        titleBar.setCloseBtnVisible(false);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error)
            {
                // Any certificate error cancels the load rather than proceeding.
                handler.cancel();
            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload)
            {
                super.doUpdateVisitedHistory(webView, url, isReload);
                Logger.logDebug(TAG, "doUpdateVisitedHistory shouldHandleReDirect=false");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Separates "device offline" from other failures so the error page can show the
                // matching message.
                if (!SysUtils.hasInternet())
                {
                    errorPageView.showNetError();
                }
                else
                {
                    errorPageView.showLoadError();
                }
            }
        };

        webChromeClient = new WebViewWrapper.WebChromeClient(webViewWrapper)
        {
            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
                // Titles reported by the chrome client also pass through the setTitle filter.
                setTitle(title);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType)
            {
                // The single-file callback variants go to the chooser; the three-argument form
                // also passes the capture hint.
                uploadChooser.openChooser(valueCallback, acceptType);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture)
            {
                uploadChooser.openChooserWithType(valueCallback, acceptType, capture);
            }

            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)
            {
                uploadChooser.openChooserWithParams(mWebView, filePathCallback, fileChooserParams);
                // Returning true tells WebView that the chooser has taken filePathCallback and
                // will deliver the selection itself.
                return true;
            }

            @Override
            public void onCloseWindow(WebView window)
            {
                super.onCloseWindow(window);
                Logger.logDebug(TAG, "onCloseWindow ");
                // A window.close() from page script finishes the activity.
                finish();
            }
        };

        webViewWrapper.setWebViewClient(webViewClient);
        webViewWrapper.setWebChromeClient(webChromeClient);
    }

    private void initJsBridges()
    {
        Logger.logDebug(TAG, "onCreate mLoginJSBridge != null");
        // On a repeat call, the previous login receiver is released before a new bridge replaces
        // it; on the first call the field is still null.
        if (loginJsBridge != null)
        {
            loginJsBridge.unregisterLoginReceiver();
        }
        //js登录
        loginJsBridge = new LoginJSBridge(webViewWrapper.getWebView());
        loginJsBridge.registerLoginReceiver();

        wrapperViewJsBridge = new ViewJsBridge(this, webViewWrapper);
        webViewJsBridge = new ViewJsBridge(this,webViewWrapper.getWebView());
        contextJsBridge = new ContextJsBridge(this);
        wrapperJsBridge = new WrapperJsBridge(webViewWrapper);

        callbackJsBridge = new CallbackJsBridge(this);
        scriptCallbackJsBridge = new ScriptCallbackJsBridge(this);
    }

    private void initPullRefresh()
    {
        Logger.logDebug(TAG, "initPullRefresh");
        // The wrapper is created here and its listener is set to this activity, so the wrapper's
        // callbacks reach the ScriptCallback methods below.
        webViewWrapper = new WebViewWrapper(this);
        webViewWrapper.init(setManager);
        webViewWrapper.webViewListener = this;

        swipeRefreshLayout = findViewById(R.id.wb_wbview_layout);
        swipeRefreshLayout.addView(webViewWrapper, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        //重写canChildScrollUp变为true
        swipeRefreshLayout.setScrollCompat(new CompatSwipeRefreshLayout.ScrollCompat()
        {
            // Always answers true, whatever the page's real scroll position.
            @Override
            public boolean canChildScrollUp()
            {
                Logger.logDebug(TAG, "initPullRefresh canChildScrollUp true");
                return true;
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                Logger.logDebug(TAG, "initPullRefresh onRefresh");
                webViewWrapper.getWebView().reload();
                // The spinner is cleared right after reload starts, so it does not wait for the
                // page to finish loading.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private boolean isValidTitle(String title)
    {
        Logger.logDebug(TAG, "isValidTitle");
        boolean result = false;
        String currentBackForwardListUrl = null;
        try
        {
            WebBackForwardList backForwardList = webViewWrapper.getWebView().copyBackForwardList();
            if (backForwardList != null)
            {
                WebHistoryItem webHistoryItem = backForwardList.getCurrentItem();
                if (webHistoryItem != null)
                {
                    currentBackForwardListUrl = webHistoryItem.getUrl();
                }
            }
        }
        catch (Throwable e)
        {
        }
        if (currentBackForwardListUrl != null && !TextUtils.isEmpty(title) && !currentBackForwardListUrl.toLowerCase().contains(title.toLowerCase()))
        {
            result = true;
        }
        return result;
    }

    public void refreshData()
    {
        // Progress is shown first. When offline, the network-error page replaces it and no reload
        // happens.
        errorPageView.showProgress();
        if (!SysUtils.hasInternet())
        {
            errorPageView.showNetError();
            return;
        }
        if (null != webViewWrapper)
        {
            Logger.logDebug(TAG, "ActionMenu reloadWithUA");
            webViewWrapper.reloadWithUserAgent();
        }
    }

    public void copyLink()
    {
        Logger.logDebug(TAG, "ActionMenu copy click");
        // The toast is shown before the clipboard write and appears even when getUrl returns null.
        TdToast.show("链接复制成功");
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(webViewWrapper.getWebView().getUrl());
    }

    public void openInBrowser()
    {
        Logger.logDebug(TAG, "ActionMenu chrom click");
        if (!SysUtils.hasInternet())
        {
            // When offline, this only sets a tip; the browser is still opened with the current
            // URL.
            SysUtils.setInternetFlag(R.string.tips_no_network);
        }
        NavigationUtils.goChrome(this, webViewWrapper.getWebView().getUrl());
    }

    /**
     * Shared between shareLink and onJsCall. After onJsCall fills them, shareLink uses them as
     * they are instead of rebuilding them from the page.
     */
    String shareUrl = "";
    String title = "";
    String imagePath = "";
    String desc = "";
    String weiboDesc = "";

    public void shareLink()
    {
        Logger.logDebug(TAG, "shareLink");
        //优先使用h5提供的分享信息，onJsCall未回调时才使用如下信息
        if (!shareInfoLoaded)
        {
            // Without page-supplied data, each field falls back in order: the WebView value, then
            // the wrapper's shareInfo when that is present and non-empty.
            shareUrl = webViewWrapper.getWebView().getUrl();
            if (null != webViewWrapper.shareInfo && !TextUtils.isEmpty(webViewWrapper.shareInfo.url))
            {
                shareUrl = webViewWrapper.shareInfo.url;
            }

            title = webViewWrapper.getWebView().getTitle();
            if (null != webViewWrapper.shareInfo && !TextUtils.isEmpty(webViewWrapper.shareInfo.title))
            {
                title = webViewWrapper.shareInfo.title;
            }

            // The default image is the drawable resource id converted to a string, not a URL. A
            // share image from the wrapper wins over the touch icon, which wins over this default.
            imagePath = R.drawable.t7_wb_icon + "";
            if (null != webViewWrapper.shareInfo && !TextUtils.isEmpty(webViewWrapper.shareInfo.image))
            {
                imagePath = webViewWrapper.shareInfo.image;
            }
            else if (!TextUtils.isEmpty(webViewWrapper.touchIconUrl))
            {
                imagePath = webViewWrapper.touchIconUrl;
            }

            desc = "";
            if (null != webViewWrapper.shareInfo && !TextUtils.isEmpty(webViewWrapper.shareInfo.desc))
            {
                desc = webViewWrapper.shareInfo.desc;
            }
        }

        // This fallback runs in both branches, so even page-supplied data with an empty title
        // takes the title bar's text.
        if (TextUtils.isEmpty(title))
        {
            title = titleBar.getTitle();
        }

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = imagePath;
        shareInfo.title = title;
        shareInfo.webUrl =shareUrl;
        shareInfo.description = desc;
        shareInfo.shareType = ShareInfo.ShareType.URL;
        // Only onJsCall assigns weiboDesc; shareLink never resets it, so it keeps the last value
        // the page supplied.
        shareInfo.weiboDescription = weiboDesc;
        ServiceLocator.getService(ShareService.class).share(this, shareInfo);
    }

    public void setTitle(final String title)
    {
        Logger.logDebug(TAG, "setTitle");

        // The bar keeps its current title unless it exists, setTitleFromSite is on and
        // isValidTitle accepts the new title.
        if (titleBar != null && setTitleFromSite &&
                isValidTitle(title) /**过滤掉一些丑陋的域名标题 */)
        {
            titleBar.setTitle(title);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser sees every activity result first; the switch below then looks at resultCode,
        // not requestCode.
        uploadChooser.onActivityResult(requestCode, resultCode, data, webViewWrapper.getWebView());
        switch (resultCode)
        {
            case 1312:
                JSONObject json = new JSONObject();
                // Builds an object with the returned comment text and the current user's id, name
                // and icon.
                json.put("content", data.getStringExtra("comment"));
                json.put("userid", ServiceLocator.getService(UserService.class).getUserId());
                json.put("nickname", ServiceLocator.getService(UserService.class).getUserName());
                json.put("icon", ServiceLocator.getService(UserService.class).getUserIcon());
                // 转义后才能放进单引号的js字符串
                String cmtjson = json.toJSONString().replace("\\", "\\\\").replace("'", "\\'");

                // Backslashes are doubled before quotes are escaped; doing it the other way would
                // double the backslash just added. Example: it's becomes it\'s inside the
                // single-quoted argument.
                webViewWrapper.getWebView().loadUrl("javascript:updateCommentInfo('" + cmtjson + "')");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        uploadChooser.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackClick()
    {
        // The return click is recorded before the back handling, which may finish the activity.
        statisticsManager.onReturnClick(mActivity);
        onBackPressed();
    }

    @Override
    public void onMoreClick()
    {
        // Without page data, the button turns orange and opens the built-in menu until it is
        // dismissed. Once onJsResult has enabled it, the button loads targetUrl instead, sending a
        // logged-out user to login first when needLogin is set.
        if(!moreMenuEnabled){
            titleBar.setMoreBtnOrange();
            moreMenu.show(mActivity);
            statisticsManager.onDetailClick(mActivity);
        }else{
            if(needLogin){
                if(!ServiceLocator.getService(UserService.class).isLogined()){
                    ServiceLocator.getService(LoginService.class).goLogin(this);
                }else{
                    webViewWrapper.getWebView().loadUrl(targetUrl);
                }
            } else {
                webViewWrapper.getWebView().loadUrl(targetUrl);
            }
        }
    }

    @Override
    public void onCloseClick()
    {
        statisticsManager.onCloseTopClick(mActivity);
        finish();
    }


    @Override
    public void onMoreShare() {
        // Each menu action dismisses the menu, performs the action, then records the click.
        moreMenu.dismiss();
        shareLink();
        statisticsManager.onShareClick(mActivity);
    }

    @Override
    public void onMoreRefresh() { 
        moreMenu.dismiss();
        refreshData();
        statisticsManager.onRefreshClick(mActivity);
    }

    @Override
    public void onMoreCopy() { 
        moreMenu.dismiss();
        copyLink();
        statisticsManager.onCopyClick(mActivity);
    }

    @Override
    public void onMoreBrowser() { 
        moreMenu.dismiss();
        openInBrowser();
        statisticsManager.onExplorerClick(mActivity);
    }

    @Override
    public void onMoreClose() { 
        moreMenu.dismiss();
        // Closing the list only dismisses it and records the click; the activity stays open.
        statisticsManager.onCloseListClick(mActivity);
    }

    @Override
    public void onMoreDismiss() {
        // Every way the menu or list closes returns the more button to gray.
        titleBar.setMoreBtnGray();
    }

    @Override
    public void onDialoListItemClicked(DialogItem listItem)
    {
        // Dialog list items belong to the upload source picker.
        uploadChooser.onDialogItemClick(listItem);
    }

    @Override
    public void onDialoListDismiss()
    {
        titleBar.setMoreBtnGray();
    }

    @Override
    public void onDialoListBackPressed()
    {
        // Backing out of the picker cancels the pending upload so the page's callback is released.
        uploadChooser.cancelUpload();
        titleBar.setMoreBtnGray();
    }

    @Override
    public void onRetryClick(int position) {
        // Retry reloads the page whatever position is passed.
        refreshData();
    }

    @Override
    public void onJsCall(final String json)
    {
        // The update is posted to the UI thread, so the share fields read by shareLink are only
        // changed there.
        WebViewActivity.this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // An empty payload, a literal "null" or unparseable JSON clears shareInfoLoaded,
                // so shareLink rebuilds from the page. Keys that are present overwrite fields;
                // missing keys keep earlier values. Example: {"title":"A"} sets title to "A" and
                // keeps the previous URL, image and description.
                if(TextUtils.isEmpty(json) || "null".equals(json)){
                    shareInfoLoaded = false;
                }else{
                    JSONObject obj ;
                    try {
                        obj=JSONObject.parseObject(json);
                    }catch (Exception e){
                        e.getMessage();
                        shareInfoLoaded = false;
                        return ;
                    }
                    shareInfoLoaded = true;

                    if(obj.containsKey("title")){
                        title = obj.getString("title");
                    }
                    if(obj.containsKey("weburl")){
                        shareUrl = obj.getString("weburl");
                    }
                    if(obj.containsKey("imageurl")){
                        imagePath = obj.getString("imageurl");
                    }
                    if(obj.containsKey("desc")){
                        desc = obj.getString("desc");
                    }
                    if(obj.containsKey("weiboDesc")){
                        weiboDesc = obj.getString("weiboDesc");
                    }
                }
            }
        });
    }
    @Override
    public void onJsResult(final String json)
    {
        // The update is posted to the UI thread because it changes title bar views.
        WebViewActivity.this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Empty, "null" or unparseable input keeps the built-in menu. Valid JSON enables
                // the page action even when it has no targetUrl key.
                if(TextUtils.isEmpty(json) || "null".equals(json)){
                    moreMenuEnabled = false;
                }else{
                    JSONObject obj ;
                    try {
                        obj=JSONObject.parseObject(json);
                    }catch (Exception e){
                        e.getMessage();
                        moreMenuEnabled = false;
                        return ;
                    }
                    moreMenuEnabled = true;
                    if(obj.containsKey("titleIcon")){
                        // The page can replace the more button's image with its own icon.
                        titleBar.setMoreBtnImage(obj.getString("titleIcon"));
                    }
                    if(obj.containsKey("targetUrl")){
                        targetUrl = obj.getString("targetUrl");
                    }
                    if(obj.containsKey("needLogin")){
                        // needLogin is only ever set to true here, and only for the value 1. Any
                        // other value leaves the false that onPageStarted set.
                        if(obj.getInteger("needLogin") == 1){
                            needLogin = true;
                        }
                    }
                }
            }
        });
    }
}
