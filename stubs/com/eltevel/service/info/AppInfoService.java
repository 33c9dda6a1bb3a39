package com.eltevel.service.info;

/**
 * Stand-in for the host app's device, user and channel information.
 */
public interface AppInfoService {
    String getUtdid();

    String getGUID();

    String getPid();

    String getChannelId();

    boolean isLogined();

    String getUserId();
}
