/*
 * Provides one static connectivity check: true only when the system reports an active network that
 * is connected, and false when no network is active at all.
 */
package com.ixrino.randomcall;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CallingScreenActivity {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
