/*
 * Device helpers: pad detection from the cached natural screen orientation or the model name, plus
 * thin pass-throughs to NetworkService and UserService for connectivity, login state and user id.
 * getDefaultOrientation computes the natural orientation once and stores it in a static field that
 * later calls reuse.
 */
package com.eltevel.tdwebviewsdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.WindowManager;

import com.eltevel.service.ServiceLocator;
import com.eltevel.service.user.UserService;
import com.eltevel.service.network.NetworkService;

/**
 * the utils for Device .
 */

public class SysUtils {

    private static final String TAG = SysUtils.class.getSimpleName();
    /**
     * 0 marks "not yet computed"; once set to 1 or 2 it is never recomputed for the life of the
     * process, so later rotations do not change it.
     */
    private static int deviceOrientation = 0;      // 设备的初始方向，0 表示尚未计算
    public static boolean isMiPad() {
        if (!TextUtils.isEmpty(Build.MODEL) && Build.MODEL.contains("MI PAD")) {
            return true;
        }
        return false;
    }

    /**
     * Reads the orientation through ServiceLocator.context; a landscape natural orientation or a
     * true isMiPad counts as a pad.
     */
    public static boolean isPad() {
        return Configuration.ORIENTATION_LANDSCAPE ==
                SysUtils.getDefaultOrientation(ServiceLocator.context) || SysUtils.isMiPad();
    }

    /***
     * 默认屏幕的方向
     * @return
     * 返回Configuration.ORIENTATION_LANDSCAPE=2 为 pad 方向
     * 返回Configuration.ORIENTATION_PORTRAIT== 1 为 phone 方向
     */
    public static int getDefaultOrientation(Context context) {
        if (deviceOrientation == 0) {

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Configuration config = context.getResources().getConfiguration();
            int rotation = windowManager.getDefaultDisplay().getRotation();

            // The natural orientation is landscape when the screen shows landscape at rotation 0
            // or 180, or portrait at 90 or 270. For example, a tablet at ROTATION_0 with a
            // landscape configuration gives 2, while a phone turned to ROTATION_90 showing
            // landscape gives 1.
            if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && config.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    || ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && config.orientation == Configuration.ORIENTATION_PORTRAIT)) {
                deviceOrientation = Configuration.ORIENTATION_LANDSCAPE;
            } else {
                deviceOrientation = Configuration.ORIENTATION_PORTRAIT;
            }
        }

        Logger.logDebug("SysUtils","getDeviceDefaultOrientation().DEFAULT_ORIENTATION:" +deviceOrientation);
        return deviceOrientation;
    }

    /**
     * This method to check network status.
     * true: network available
     * false: network unavailable
     */
    public static boolean hasInternet() {
        return NetworkService.hasInternet();
    }

    public static void setInternetFlag(int flag) {
        NetworkService.setInternetFlag(flag);
    }

    public static boolean isLogined() {
        return ServiceLocator.getService(UserService.class).isLogined();
    }

    /**
     * Returns the user id only when logged in, otherwise an empty string; the service lookup
     * itself is not guarded.
     */
    public static String getUid() {
        String uid = "";
        UserService service = ServiceLocator.getService(UserService.class);
        boolean isLogin = service.isLogined();
        if (isLogin) {
            uid = service.getUserId();
        }
        return uid;
    }
}
