package com.eltevel.tdwebviewsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.eltevel.service.ServiceLocator;
import com.eltevel.service.user.UserService;

/**
 * Puts the app's login cookie into WebKit's cookie store.
 */
public class CookieManager {

    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets each "name=value" pair of the cookie string for the url. An empty string sets nothing.
     */
    public void setCookie(Context context, String url, String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return;
        }
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String pair : cookie.split(";")) {
            if (!TextUtils.isEmpty(pair.trim())) {
                cookieManager.setCookie(url, pair.trim());
            }
        }
        cookieManager.flush();
    }

    /**
     * The logged-in user's id as a cookie, or "" when nobody is logged in.
     */
    public String getAppCookie() {
        UserService userService = ServiceLocator.getService(UserService.class);
        if (!userService.isLogined()) {
            return "";
        }
        return "uid=" + userService.getUserId();
    }
}
