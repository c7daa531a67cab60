package com.talvenia.drawing.youtube.classes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check for the given context. Needs the ACCESS_NETWORK_STATE permission.
 */
public class NetworkState {

    private Context context;

    public NetworkState(Context context) {
        this.context = context;
    }

    /**
     * True when the active network is connected; false when there is no active network.
     */
    public boolean checkNetworkState() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
