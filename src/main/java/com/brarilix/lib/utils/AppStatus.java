package com.brarilix.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check. Needs the ACCESS_NETWORK_STATE permission.
 */
public class AppStatus {

    private static AppStatus instance = new AppStatus();
    private Context context;

    /**
     * One shared instance; each call points it at the given context's application context.
     */
    public static AppStatus getInstance(Context context) {
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * True when the active network is connected; false when there is no active network.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
