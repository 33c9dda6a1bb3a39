package com.eltevel.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltevel.service.fragment.FragmentService;
import com.eltevel.service.info.AppInfoService;
import com.eltevel.service.login.LoginService;
import com.eltevel.service.share.ShareInfo;
import com.eltevel.service.share.ShareService;
import com.eltevel.service.user.UserService;
import com.eltevel.service.webview.WebViewService;
import com.eltevel.tdwebviewsdk.manager.EntryManager;
import com.youku.analytics.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the host app that launches the SDK's activities: it sets ServiceLocator.context
 * and registers one plain implementation of each service the SDK looks up. Sign-in and sharing
 * are not rebuilt: their services keep what they are asked for.
 */
public class HostApplication extends Application {

    public final User user = new User();
    public final Login login = new Login();
    public final Share share = new Share();
    public final AppInfo appInfo = new AppInfo();

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceLocator.context = this;
        ServiceLocator.register(UserService.class, user);
        ServiceLocator.register(LoginService.class, login);
        ServiceLocator.register(ShareService.class, share);
        ServiceLocator.register(AppInfoService.class, appInfo);
        ServiceLocator.register(FragmentService.class, new Fragments());
        ServiceLocator.register(WebViewService.class, new WebViews());
    }

    public static class User implements UserService {
        public boolean logined;
        public String userId = "";
        public String userName = "";
        public String userIcon = "";

        public boolean isLogined() {
            return logined;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserIcon() {
            return userIcon;
        }
    }

    /** Sign-in stand-in: counts the requests; no sign-in screen opens. */
    public static class Login implements LoginService {
        public int requests;

        public void goLogin(Context context) {
            requests++;
        }
    }

    /** Share stand-in: keeps each share request; nothing is posted. */
    public static class Share implements ShareService {
        public final List<ShareInfo> shared = new ArrayList<>();

        public void share(Activity activity, ShareInfo shareInfo) {
            shared.add(shareInfo);
        }
    }

    public class AppInfo implements AppInfoService {
        public String utdid = UUID.randomUUID().toString().replace("-", "");
        public String pid = "host-pid";
        public String channelId = "host";

        public String getUtdid() {
            return utdid;
        }

        public String getGUID() {
            return Tools.getGUID(HostApplication.this);
        }

        public String getPid() {
            return pid;
        }

        public String getChannelId() {
            return channelId;
        }

        public boolean isLogined() {
            return user.isLogined();
        }

        public String getUserId() {
            return user.getUserId();
        }
    }

    public static class Fragments implements FragmentService {
        public Fragment createWebFragment(String url) {
            Fragment fragment = new UrlFragment();
            Bundle args = new Bundle();
            args.putString("url", url);
            fragment.setArguments(args);
            return fragment;
        }
    }

    /** The host's web fragment, shown here as its URL. */
    public static class UrlFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setText(getArguments().getString("url"));
            return view;
        }
    }

    public static class WebViews implements WebViewService {
        public void goWebView(Context context, String url) {
            EntryManager.launchNormalWebView(context, url, null);
        }
    }
}
