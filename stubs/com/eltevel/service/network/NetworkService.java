package com.eltevel.service.network;

import com.eltevel.ripple.utils.NetworkUtils;
import com.eltevel.ripple.view.TdToast;
import com.eltevel.service.ServiceLocator;

/**
 * Stand-in for the host app's network service: reads the connection state from the system and
 * tells the user of a missing network with the given message.
 */
public class NetworkService {

    public static boolean hasInternet() {
        return !"NONE".equals(NetworkUtils.getNetworkType(ServiceLocator.context));
    }

    public static void setInternetFlag(int messageId) {
        TdToast.show(ServiceLocator.context.getString(messageId));
    }
}
