/*
 * Sends page-view sessions, click events and spm-url reports for a web view page to the object
 * returned by c.aGb().aGe(). startWebViewSession builds refer parameters and passes them to
 * startSessionForUt, which merges them with spm-cnt, guid and, for a logged-in user, user_id.
 * trackViewClick wraps spmCntInfo as an "spm" entry and routes it through sendEvent, which also
 * adds guid, user_id and a blank default parameter set. Every call on c.aGb().aGe() sits in a
 * catch whose only action is Logger.logDebug, which does nothing, so failures there never reach
 * callers.
 */
package com.eltevel.tdwebviewsdk.analytics;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.eltevel.service.ServiceLocator;
import com.eltevel.service.user.UserService;
import com.eltevel.tdwebviewsdk.utils.Logger;
import com.ut.mini.c;
import com.ut.mini.e;
import com.youku.analytics.utils.Tools;

import java.util.HashMap;
import java.util.Map;

public class UtAnalytics {
    private static final String TAG = UtAnalytics.class.getSimpleName();
    public static String SET_SPM_URL_KEY = "set_spm_url";

    public static String currentSpmUrl = null;
    public static boolean spmEnabled = false;

    /**
     * A null activity sends nothing; the page name and spm-cnt value are fixed for every web view
     * session.
     */
    public static void startWebViewSession(Activity activity, boolean hasSpmCntInfo, String spmCntInfo) {
        if (activity != null) {
            Map<String, String> referParams = buildReferParams(hasSpmCntInfo, spmCntInfo);
            startSessionForUt(activity, "page_td_webview", "a2h2n.8296439", referParams);
        }
    }

    public static void stopSession(Activity activity) {
        if (activity != null) {
            try {
                c.aGb().aGe().dv(activity);
            } catch (Exception ex) {
                Logger.logDebug(TAG, ex.getMessage() + "");
            }
        }
    }

    /**
     * Returns without sending when any argument is null or empty; otherwise the event carries
     * spmCntInfo under the key "spm".
     */
    public static void trackViewClick(Activity activity, String pageName, String key, String spmCntInfo) {
        if (activity == null || TextUtils.isEmpty(pageName) || TextUtils.isEmpty(key) || TextUtils.isEmpty(spmCntInfo))
            return;


        Map<String, String> params = new HashMap<>();
        params.put("spm", spmCntInfo);

        sendEvent(activity, pageName, key, "a2h2n.8296439", params);
    }

    public static void reportSpmUrl(String spmUrl) {
        sendPageUrl(spmUrl, buildDefaultParams());
    }

    /**
     * Builds one map from spm-cnt (only when non-empty), the device guid and, only for a logged-in
     * user, user_id, then copies referParams over it, so a refer entry with the same key replaces
     * the common one; a null context or empty pageName only logs.
     */
    public static void startSessionForUt(Activity context, String pageName, String spmCnt, @Nullable Map<String, String> referParams) {
        if (context != null && !TextUtils.isEmpty(pageName)) {
            String uid = ServiceLocator.getService(UserService.class).getUserId();

            Map<String, String> commonParams = new HashMap<>();
            if (!TextUtils.isEmpty(spmCnt)) {
                commonParams.put("spm-cnt", spmCnt);
            }
            commonParams.put("guid", Tools.getGUID(context));
            if (ServiceLocator.getService(UserService.class).isLogined()) {
                commonParams.put("user_id", uid);
            }

            if (referParams != null) {
                for (Map.Entry<String, String> entry : referParams.entrySet()) {
                    commonParams.put(entry.getKey(), entry.getValue());
                }
            }
            try {
                // The page name call comes before the parameter map call, and both share one
                // catch, so an exception in the first skips the second.
                c.aGb().aGe().n(context, pageName);
                c.aGb().aGe().a(context, commonParams);
            } catch (Exception ex) {
                Logger.logDebug(TAG, ex.getMessage() + "");
            }

        } else {
            Logger.logDebug("Tudou_Analytics_UT", "unexpected null context or pageName in startSessionForUt");
        }
    }


    /**
     * Parameters are added in this order: guid, user_id when logged in, the blank defaults through
     * aA, then each commonParams entry; a null commonParams adds nothing.
     */
    public static void sendEvent(Activity context, String pageName, String key, String spmCntInfo, Map<String, String> commonParams) {
        e.a builder = new e.a(pageName, key);

        String uid = ServiceLocator.getService(UserService.class).getUserId();
        builder.cc("guid", Tools.getGUID(context));
        if (ServiceLocator.getService(UserService.class).isLogined()) {
            builder.cc("user_id", uid);
        }

        Map<String, String> defaultParams = buildDefaultParams();
        builder.aA(defaultParams);

        if (commonParams != null) {
            for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                builder.cc(entry.getKey(), entry.getValue());
            }
        }

        try {
            c.aGb().aGe().aO(builder.build());
        } catch (Exception ex) {
            Logger.logDebug(TAG, ex.getMessage() + "");
        }
    }

    /**
     * report spmUrl; the given params are not sent, only a fresh map with "spm-url".
     */
    public static void sendPageUrl(String spmUrl, Map<String, String> spmParams) {
        spmParams = new HashMap<>();
        spmParams.put("spm-url", spmUrl);
        try {
            c.aGb().aGe().aJ(spmParams);
        } catch (Exception ex) {
            Logger.logDebug(TAG, ex.getMessage() + "");
        }
    }

    /**
     * Returns a new map on each call with sixteen fixed keys, each set to an empty string, so
     * every event built by sendEvent includes the same key set.
     */
    private static Map<String, String> buildDefaultParams() {
        Map<String, String> params = new HashMap<>();
        params.put("feed_pos", "");
        params.put("feed_requestid", "");
        params.put("object_id", "");
        params.put("object_type", "");
        params.put("object_title", "");
        params.put("object_num", "");
        params.put("group_id", "");
        params.put("group_num", "");
        params.put("card_type", "");
        params.put("video_source", "");
        params.put("video_type", "");
        params.put("video_id", "");
        params.put("video_title", "");
        params.put("test_type", "");
        params.put("video_opedit", "");
        params.put("recmd_resv", "");
        return params;
    }

    /**
     * Adds spm-url only when hasSpmCntInfo is true and spmCntInfo is non-null, then fifteen
     * r_-prefixed keys with empty values; for example (true, "x") yields 16 entries and (false,
     * "x") yields 15. None of these keys collides with spm-cnt, guid or user_id in
     * startSessionForUt.
     */
    private static Map<String, String> buildReferParams(boolean hasSpmCntInfo, String spmCntInfo) {
        Map<String, String> params = new HashMap<>();
        if (hasSpmCntInfo && spmCntInfo != null) {
            params.put("spm-url", spmCntInfo);
        }

        params.put("r_feed_pos", "");
        params.put("r_feed_requestid", "");
        params.put("r_object_id", "");
        params.put("r_object_type", "");
        params.put("r_object_title", "");
        params.put("r_object_num", "");
        params.put("r_group_id", "");
        params.put("r_group_num", "");
        params.put("r_card_type", "");
        params.put("r_video_type", "");
        params.put("r_video_source", "");
        params.put("r_video_id", "");
        params.put("r_video_title", "");
        params.put("r_test_type", "");
        params.put("r_recmd_resv", "");
        return params;
    }
}
