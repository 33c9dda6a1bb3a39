/*
 * Abstract base for web view screens: onCreate sets the screen orientation by device kind, and
 * handleIntent reads the launching Intent into protected fields that subclasses use. The URL comes
 * from a "weburl" query parameter when the Intent's data host is "jsbjump", and from the "url"
 * extra otherwise. Type 1 survives only for hosts under fan.youku.com, and the final type decides
 * whether SetManager uses the custom user agent and JS bridge. handleIntent creates
 * statisticsManager, moreMenu and setManager, so it must run before anything reads them.
 */
package com.eltevel.tdwebviewsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.eltevel.tdwebviewsdk.dialog.DialogMoreUtils;
import com.eltevel.tdwebviewsdk.dialog.ListDialogHelper;
import com.eltevel.tdwebviewsdk.listener.ActivityEventListener;
import com.eltevel.tdwebviewsdk.listener.PageLifecycleListener;
import com.eltevel.tdwebviewsdk.utils.Logger;
import com.eltevel.tdwebviewsdk.utils.SysUtils;
import com.eltevel.tdwebviewsdk.manager.SetManager;
import com.eltevel.tdwebviewsdk.ui.ErrorPageView;
import com.eltevel.tdwebviewsdk.ui.PageTracker;
import com.eltevel.tdwebviewsdk.view.TitleBar;
import com.eltevel.tdwebviewsdk.web.WebViewWrapper;

public abstract class BaseActivity extends com.eltevel.base.ui.BaseActivity implements ListDialogHelper.ListDialogListener, PageLifecycleListener, ActivityEventListener, ErrorPageView.RetryListener {
    private static final String TAG = BaseActivity.class.getSimpleName();
    protected String mUrl;
    protected int mType;
    protected boolean setTitleFromSite;
    protected String title;
    protected TitleBar titleBar;
    protected boolean isAdvert;
    protected Activity mActivity;
    protected DialogMoreUtils moreMenu;
    protected PageTracker statisticsManager;
    protected SetManager setManager;
    protected WebViewWrapper webViewWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MiPad and other pads both get sensor landscape; every other device gets NOSENSOR, which
        // ignores rotation sensors.
        if (SysUtils.isMiPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (SysUtils.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
    }

    /**
     * 处理Intent 及其初始化
     */
    protected void handleIntent(Intent intent){
        // A null Intent finishes the activity and leaves every field unset.
        if (intent == null) {
            this.finish();
            return;
        }
        statisticsManager = new PageTracker();
        Uri data = intent.getData();
        // Example: for a "jsbjump" URI with a weburl parameter, mUrl takes that value and the
        // "url" extra is ignored; if the parameter is absent, mUrl becomes null.
        if (data != null && data.getHost() != null && data.getHost().equals("jsbjump")) {
            mUrl = data.getQueryParameter("weburl");
        }else{
            mUrl = intent.getStringExtra("url");
        }
        // Defaults to true when the extra is absent.
        setTitleFromSite = intent.getBooleanExtra("KEY_EXTRA_SET_TITLE_FROM_SITE", true);
        title = intent.getStringExtra("title");
        // A missing title becomes an empty string, so later code can read it without a null check.
        title = title == null ? "" : title;

        isAdvert = intent.getBooleanExtra("isAdver", false);
        mType = intent.getIntExtra("type", 0);
        if (mType == 1 && !TextUtils.isEmpty(mUrl)) {
            if (!isFanHost(mUrl)) {
                mType = 0;
                Log.e("webviewsdk", "change");
            }
        }

        String customUAVersion = intent.getStringExtra("custom_ua_version");
        String spmUrl = intent.getStringExtra("set_spm_url");
        // An empty or missing spm URL turns page info off.
        if (TextUtils.isEmpty(spmUrl)) {
            statisticsManager.setPageInfo(false, "");
        } else {
            statisticsManager.setPageInfo(true, spmUrl);
        }
        initMoreMenu();
        // Built after the host check, so it receives the final type.
        setManager = new SetManager(mActivity, mType);
        if (mType == 1) {
            setManager.setIsUseTudouUa(true);
            setManager.setIsUseTudouJsBridge(true);
        } else {
            setManager.setIsUseTudouUa(false);
            setManager.setIsUseTudouJsBridge(false);
        }
        // A user-center UA version is set only when the extra is non-empty.
        if (TextUtils.isEmpty(customUAVersion)) {
            setManager.setIsUseUserCenterVersion(false, "");
        } else {
            setManager.setIsUseUserCenterVersion(true, customUAVersion);
        }
    }


    /**
     * A subclass must assign titleBar before calling this; this activity becomes its callback.
     */
    protected void initActionBar() {
        Logger.logDebug(TAG, "initActionBar");
        titleBar.setCallback(this);
    }

    private void initMoreMenu() {
        moreMenu = new DialogMoreUtils();
        moreMenu.setCallBack(this);
    }

    private static boolean isFanHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Lowercasing with Locale.US keeps the case mapping independent of the device language.
        host = host.toLowerCase(java.util.Locale.US);
        // The leading dot in the suffix means a host such as xfan.youku.com does not match.
        return host.equals("fan.youku.com") || host.endsWith(".fan.youku.com");
    }


}
