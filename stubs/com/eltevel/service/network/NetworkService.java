package com.eltevel.service.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eltevel.ripple.view.TdToast;
import com.eltevel.service.ServiceLocator;

/**
 * Stand-in for the host app's network service: reads the connection state from the system and
 * tells the user of a missing network with the given message.
 */
public class NetworkService {

    public static boolean hasInternet() {
        ConnectivityManager manager = (ConnectivityManager) ServiceLocator.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void setInternetFlag(int messageId) {
        TdToast.show(ServiceLocator.context.getString(messageId));
    }
}
