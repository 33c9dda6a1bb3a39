/*
 * Hosts a WebView, a progress bar and an error layer, and switches which of them is shown as loads
 * start, finish or fail. init must run first: it inflates the layout, adds the error layer, and
 * has SetManager attach the JS bridge and apply settings before the page client, chrome client and
 * download handler defined here are attached. Those clients write back into the wrapper's public
 * fields, such as loadingUrl, touchIconUrl and the progress bar. For URLs that SchemeManager marks
 * through shouldOverrideUrlByGame, loadUrl adds a ud parameter and onPageFinished passes app and
 * user data into the page's JavaScript.
 */
package com.eltevel.tdwebviewsdk.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.app.config.DebugConfig;
import com.alibaba.fastjson.JSONObject;
import com.eltevel.ripple.utils.NetworkUtils;
import com.eltevel.service.ServiceLocator;
import com.eltevel.service.info.AppInfoService;
import com.eltevel.tdwebviewsdk.R;
import com.eltevel.tdwebviewsdk.interfaces.JsBridgeMethods;
import com.eltevel.tdwebviewsdk.listener.ScriptCallback;
import com.eltevel.tdwebviewsdk.manager.SchemeManager;
import com.eltevel.tdwebviewsdk.manager.SetManager;
import com.eltevel.tdwebviewsdk.schemejs.SchemeJsBase;
import com.eltevel.tdwebviewsdk.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

/**
 * Container that hosts a WebView together with its progress bar and a layer shown when loading fails.
 */
public class WebViewWrapper extends FrameLayout {


    public FrameLayout errorLayout;
    public ProgressBar progressBar;
    /**
     * loadingUrl is set to null by the page client on every page start and on every load error;
     * reloadWithUserAgent compares the current URL against it. touchIconUrl holds the last icon
     * URL the chrome client received.
     */
    public String touchIconUrl, loadingUrl;
    /**
     * Receives the results of the scripts run after a page finishes; may be null, and the
     * callbacks check for that.
     */
    public ScriptCallback webViewListener;
    public ShareInfo2 shareInfo;
    public WebView mWebView;
    private PageWebViewClient webViewClient;
    private WebChromeClient chromeClient;
    private ArrayList<SchemeJsBase> schemeJsHandlers = new ArrayList<>();
    private JsBridgeMethods.MethodDispatcher jsBridge;
    private SetManager setManager;
    public Context context;

    public WebViewWrapper(Context context) {
        super(context);
        this.context = context;
    }

    public WebViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public WebViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Must be called once before any other method. The constructors do not inflate anything, so
     * mWebView, progressBar and errorLayout stay null until this runs.
     */
    public void init(SetManager setManager) {

        Logger.logDebug("WebViewWrapper", "init");
        this.setManager = setManager;

        // Created before configureWebView so SetManager can attach this dispatcher to the WebView;
        // handlers added later through addJavascriptInterfaces go into the same dispatcher.
        jsBridge = new JsBridgeMethods.MethodDispatcher();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.t7_wb_webview_content, this, true);
        mWebView = findViewById(R.id.wb_webView);
        progressBar = findViewById(R.id.wb_progress);

        // Added after the inflated content, so in this FrameLayout it is drawn above the WebView
        // and fills the whole wrapper.
        errorLayout = new FrameLayout(getContext());
        addView(errorLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Both start hidden; the page client shows the progress bar on page start and
        // showContentView picks the visible view afterwards.
        progressBar.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        configureWebView();
    }

    private void configureWebView() {

        // Relies on init having set setManager, mWebView and jsBridge; calling this earlier would
        // fail with a null reference.
        setManager.addJsBridge(mWebView, jsBridge);
        webViewClient = new PageWebViewClient(this);
        chromeClient = new WebChromeClient(this);
        // Goes through the public setters, which also store the clients in the fields and log the
        // change.
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);
        mWebView.setDownloadListener(new DownloadHandler(this));
        setManager.doCommonConfig(mWebView);
        WebSettings mWebSettings = mWebView.getSettings();
        setManager.initSettings(getContext(), mWebSettings);

        // On these API levels, swap the device motion service's handler and update runnable for no-op ones
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Each step of this reflection chain can throw if the WebView does not have the
            // expected fields or method; any exception is caught and logged, and the rest of the
            // configuration above stays in effect.
            try {
                Field field = WebView.class.getDeclaredField("mProvider");
                field.setAccessible(true);
                Object webViewClassicInstance = field.get(mWebView);
                Field aField = webViewClassicInstance.getClass().getDeclaredField("mWebViewCore");
                aField.setAccessible(true);
                Object mWebViewClassicInstance = aField.get(webViewClassicInstance);
                Method method = mWebViewClassicInstance.getClass().getDeclaredMethod("getDeviceMotionService");
                method.setAccessible(true);
                Object motionService = method.invoke(mWebViewClassicInstance);
                Field updateRunnableField = motionService.getClass().getDeclaredField("mUpdateRunnable");
                Field handlerField = motionService.getClass().getDeclaredField("mHandler");
                updateRunnableField.setAccessible(true);
                handlerField.setAccessible(true);
                // The no-argument Handler is bound to the Looper of the thread running init.
                Handler mHandler = new Handler();
                handlerField.set(motionService, mHandler);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {

                    }
                };
                updateRunnableField.set(motionService, runnable);
            } catch (Exception e) {
                Log.e("kai", e.getMessage());
            }
        }
    }

    /**
     * Shows the given view and hides the other two. For example, passing errorLayout makes it
     * VISIBLE and sets mWebView and progressBar to GONE; passing a view that is none of the three
     * hides all of them.
     */
    public void showContentView(View view) {
        Logger.logDebug("WebViewWrapper", "ensureView");
        setVisibilityFor(mWebView, view);
        setVisibilityFor(errorLayout, view);
        setVisibilityFor(progressBar, view);
    }

    private void setVisibilityFor(View theView, View ensureView) {
        theView.setVisibility(theView == ensureView ? VISIBLE : GONE);
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void setWebViewClient(PageWebViewClient client) {
        Logger.logDebug("WebViewWrapper", "setWebViewClient");
        webViewClient = client;
        mWebView.setWebViewClient(client);
    }

    public void setWebChromeClient(WebChromeClient client) {
        Logger.logDebug("WebViewWrapper", "setWebChromeClient");
        chromeClient = client;
        mWebView.setWebChromeClient(client);
    }

    /**
     * Registers into the dispatcher that configureWebView already attached, so handlers can be
     * added after init. A null array is ignored.
     */
    public void addJavascriptInterfaces(JsBridgeMethods... javascriptObject) {
        Logger.logDebug("WebViewWrapper", "addJavascriptInterfaces");
        if (javascriptObject != null) {
            jsBridge.registerHandlers(javascriptObject);

        }
    }

    /**
     * Does nothing when init never ran and setManager is still null.
     */
    public void destroyJsBridge() {
        if (setManager != null) {
            setManager.removeJsBridge(getWebView());
        }
    }

    /**
     * On KitKat and above the page is reloaded when the current URL differs from loadingUrl. For
     * example, after onPageStarted has set loadingUrl to null and the WebView reports a non-null
     * URL, the two differ and reload() runs. When they match, and on every older API level, the
     * current URL is loaded again through loadUrl.
     */
    public void reloadWithUserAgent() {
        Logger.logDebug("WebViewWrapper", "reloadWithUA");
        String currentUrl = mWebView.getUrl();
        boolean handled;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            handled = !TextUtils.equals(currentUrl, loadingUrl);
        } else {
            handled = false;
        }
        if (handled) {
            mWebView.reload();
        } else {
            mWebView.loadUrl(currentUrl);
        }
    }

    /**
     * Only game URLs get the ud parameter, with ? or & chosen by whether a query already exists.
     * For example, "page" becomes "page?ud=" plus the utdid, and "page?x=1" becomes "page?x=1&ud="
     * plus the utdid. Other URLs are passed to the WebView unchanged, together with the headers.
     */
    public void loadUrl(String url, Map<String, String> headers) {
        if (SchemeManager.getInstance().shouldOverrideUrlByGame(url)) {
            if (url.contains("?")) {
                url = url + "&ud=" + ServiceLocator.getService(AppInfoService.class).getUtdid();
            } else {
                url = url + "?ud=" + ServiceLocator.getService(AppInfoService.class).getUtdid();
            }
        }
        mWebView.loadUrl(url, headers);
    }

    public static class ShareInfo2 {
        public String title, url, desc, image;
    }

    /**
     * Hands downloads to SchemeManager with every value the WebView supplies. Any Throwable is
     * swallowed, so a failed download never reaches the WebView.
     */
    public static class DownloadHandler implements DownloadListener {

        private WebViewWrapper mWrapper;

        public DownloadHandler(WebViewWrapper wrapper) {
            mWrapper = wrapper;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            try {
                // Without an AppInfoService, no download is started.
                AppInfoService service = ServiceLocator.getService(AppInfoService.class);
                if (service == null)
                    return;

                // Downloads are not started for this pid
                if (TextUtils.equals("YOUR_PID", service.getPid()))
                    return;

                SchemeManager.getInstance().shouldDownload(mWrapper.getContext(), url, userAgent, contentDisposition, mimetype, contentLength);
            } catch (Throwable t) {
            }
        }
    }


    /**
     * Drives the wrapper's progress bar, forwards console output to the debug log and records
     * touch icon URLs.
     */
    public static class WebChromeClient extends android.webkit.WebChromeClient {
        private WebViewWrapper mWrapper;

        public WebChromeClient(WebViewWrapper wrapper) {
            super();
            mWrapper = wrapper;
            Logger.logDebug("WebViewWrapper", "WebChromeClient");
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.logDebug("WebViewWrapper", "WebChromeClient onProgressChanged");
            // newProgress runs from 0 to 100. The bar is hidden only at 100; onPageStarted shows
            // it again for the next load.
            mWrapper.progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                mWrapper.progressBar.setVisibility(GONE);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

            // Logs only in debug builds. Every level in the switch goes to the same debug log; any
            // other level is not logged.
            if (DebugConfig.isDebug && null != consoleMessage && null != consoleMessage.message()) {
                String tag = "WebViewWrapperConsole";
                String message = "[line:" + consoleMessage.lineNumber() + "] " + '>' + consoleMessage.message() + " [source:" + consoleMessage.sourceId() + "]";
                switch (consoleMessage.messageLevel()) {
                    case TIP:
                        Logger.logDebug(tag, message);
                        break;
                    case LOG:
                        Logger.logDebug(tag, message);
                        break;
                    case DEBUG:
                        Logger.logDebug(tag, message);
                        break;
                    case WARNING:
                        Logger.logDebug(tag, message);
                        break;
                    case ERROR:
                        Logger.logDebug(tag, message);
                        break;
                }
            }
            // The superclass result is returned whether or not the message was logged.
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
            Logger.logDebug("WebViewWrapper", "WebChromeClient onReceivedTouchIconUrl");
            mWrapper.touchIconUrl = url;
        }

    }

    /**
     * Tracks the load lifecycle to switch the wrapper's visible view, passes URLs to SchemeManager
     * first, and pushes page data into game pages when they finish.
     */
    public static class PageWebViewClient extends WebViewClient {
        public WebViewWrapper mWrapper;

        public PageWebViewClient(WebViewWrapper wrapper) {
            super();
            Logger.logDebug("WebViewWrapper", "WebViewClient");
            mWrapper = wrapper;
        }

        /**
         * Hook for subclasses; returning false lets the WebView load the URL itself.
         */
        boolean shouldOverrideUrlInternal(WebView view, String url) {
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When SchemeManager returns true, the WebView does not load the URL and
            // shouldOverrideUrlInternal is skipped.
            if (SchemeManager.getInstance().shouldStartActivity(view.getContext(), url))
                return true;
            return shouldOverrideUrlInternal(view, url);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            mWrapper.loadingUrl = null;

            // A new load takes down the error layer of the last one.
            mWrapper.errorLayout.setVisibility(GONE);
            // Only the progress bar is shown here; the WebView's visibility is left as it was
            // until onPageFinished or onReceivedError calls showContentView.
            mWrapper.progressBar.setVisibility(VISIBLE);
        }

        @Override
        @RequiresApi
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Shows the WebView and hides both the error layer and the progress bar, unless the load
            // failed: the platform reports the page finished after the error too.
            if (mWrapper.errorLayout.getVisibility() != VISIBLE) {
                // On success this makes the WebView the only visible view, which also hides the
                // progress bar.
                mWrapper.showContentView(mWrapper.mWebView);
            }

            // Page data is pushed only into game pages, and only after the visible view has been
            // updated above.
            if (SchemeManager.getInstance().shouldOverrideUrlByGame(url)) {
                // 0 = WIFI or other, 1 = 4G, 2 = 3G
                int networkType = 0;
                // Any type other than "4G" or "3G" leaves networkType at 0.
                if (NetworkUtils.getNetworkType(mWrapper.context).equals("WIFI")) {
                    networkType = 0;
                } else if (NetworkUtils.getNetworkType(mWrapper.context).equals("4G")) {
                    networkType = 1;
                } else if (NetworkUtils.getNetworkType(mWrapper.context).equals("3G")) {
                    networkType = 2;
                }
                // evaluateJavascript exists from KitKat on. Older versions run the same two
                // scripts as javascript: URLs, with needCallPhoneJS set to 1, and get no result
                // back.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    // Each value is read from AppInfoService; loginState is 1 when logged in and 0
                    // otherwise, and network holds the code worked out above.
                    JSONObject urlToJS = new JSONObject();
                    urlToJS.put("loginState", ServiceLocator.getService(AppInfoService.class).isLogined() ? 1 : 0);
                    urlToJS.put("utdid", ServiceLocator.getService(AppInfoService.class).getUtdid());
                    urlToJS.put("guid", ServiceLocator.getService(AppInfoService.class).getGUID());
                    urlToJS.put("userid", ServiceLocator.getService(AppInfoService.class).getUserId());
                    urlToJS.put("network", networkType);
                    urlToJS.put("needCallPhoneJS", 1);
                    urlToJS.put("channel", ServiceLocator.getService(AppInfoService.class).getChannelId());
                    urlToJS.put("pid", ServiceLocator.getService(AppInfoService.class).getPid());
                    String jsonToJS = urlToJS.toJSONString();

                    JSONObject shareInfo = new JSONObject();
                    shareInfo.put("needCallPhoneJS", 1);
                    String shareInfoJs = shareInfo.toJSONString();

                    // Each JSON object is placed inside a single-quoted JavaScript string and
                    // passed to a page function; initPageInfo runs before updateAppShareInfo.
                    view.loadUrl("javascript:initPageInfo('" + jsonToJS + "')");
                    view.loadUrl("javascript:updateAppShareInfo('" + shareInfoJs + "')");
                } else {
                    // Same data as the branch above, but needCallPhoneJS is 0 in both objects.
                    JSONObject urlToJS = new JSONObject();
                    urlToJS.put("loginState", ServiceLocator.getService(AppInfoService.class).isLogined() ? 1 : 0);
                    urlToJS.put("utdid", ServiceLocator.getService(AppInfoService.class).getUtdid());
                    urlToJS.put("guid", ServiceLocator.getService(AppInfoService.class).getGUID());
                    urlToJS.put("userid", ServiceLocator.getService(AppInfoService.class).getUserId());
                    urlToJS.put("network", networkType);
                    urlToJS.put("needCallPhoneJS", 0);
                    urlToJS.put("channel", ServiceLocator.getService(AppInfoService.class).getChannelId());
                    urlToJS.put("pid", ServiceLocator.getService(AppInfoService.class).getPid());
                    String jsonToJS = urlToJS.toJSONString();

                    JSONObject shareInfo = new JSONObject();
                    shareInfo.put("needCallPhoneJS", 0);
                    String shareInfoJs = shareInfo.toJSONString();

                    // The result of initPageInfo goes to onJsResult and the result of
                    // updateAppShareInfo goes to onJsCall, each only when webViewListener is set.
                    // Any Throwable raised while starting the scripts is swallowed.
                    try {
                        view.evaluateJavascript("javascript:initPageInfo('" + jsonToJS + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String o) {
                                handleResult(o);
                            }

                            private void handleResult(String result) {
                                if (mWrapper.webViewListener != null) {
                                    mWrapper.webViewListener.onJsResult(result);
                                }
                            }
                        });
                        view.evaluateJavascript("javascript:updateAppShareInfo('" + shareInfoJs + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String o) {
                                handleResult(o);
                            }

                            private void handleResult(String result) {
                                if (mWrapper.webViewListener != null) {
                                    mWrapper.webViewListener.onJsCall(result);
                                }
                            }
                        });
                    } catch (Throwable t) {
                    }

                }
            }
        }


        /**
         * Shows the error layer in place of the WebView and the progress bar. Because the error
         * layer stays VISIBLE, the onPageFinished that follows for the same load leaves it in
         * place.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            mWrapper.loadingUrl = null;

            Logger.logDebug("WebViewWrapper", "加载失败! errorCode = " + errorCode + ", description = " + description + ", failingUrl = " + failingUrl);

            mWrapper.showContentView(mWrapper.errorLayout);
        }


    }
}
