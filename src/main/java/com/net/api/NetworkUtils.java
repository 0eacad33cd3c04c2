/*
 * Asks the system ConnectivityManager whether WiFi or mobile data is connected, and reports the
 * answer as a two-slot string array that the boolean helpers test.
 */
package com.net.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络辅助类<br/>
 *
 */
public class NetworkUtils {

    public static boolean isWifi(Context context) {
        return "2".equals(getNetworkType(context)[0]);
    }

    public static boolean isMobile(Context context) {
        return "1".equals(getNetworkType(context)[0]);
    }

    /**
     * Calls getNetworkType twice, so it queries the system twice, and the two answers can differ
     * if the network changes in between.
     */
    public static boolean isConnected(Context context) {
        return "1".equals(getNetworkType(context)[0]) || "2".equals(getNetworkType(context)[0]);
    }

    /**
     * [0]: "2" 为WiFi, "1" 为移动网络, 否则 "Unknown"; [1]: 移动网络子类型名
     */
    public static String[] getNetworkType(Context context) {
        // Both slots start as Unknown and stay so when the service is missing or neither network
        // is connected.
        String[] networkTypes = {"Unknown", "Unknown"};
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connMgr == null) {
            networkTypes[0] = "Unknown";
            return networkTypes;
        }
        NetworkInfo networkInfo = null;
        // WiFi is checked first, so with both connected the result is 2 and the mobile subtype is
        // never read.
        networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null) {
            NetworkInfo.State state = networkInfo.getState();
            if (state == NetworkInfo.State.CONNECTED) {
                networkTypes[0] = "2";
                return networkTypes;
            }
        }
        networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null) {
            NetworkInfo.State state = networkInfo.getState();
            if (state == NetworkInfo.State.CONNECTED) {
                networkTypes[0] = "1";
                networkTypes[1] = networkInfo.getSubtypeName();
                return networkTypes;
            }
        }
        return networkTypes;
    }
}
