// Stand-in for Google Mobile Ads' app-open ad: load hands an ad on the main looper, show logs it.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    private final String adUnitId;

    private AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback callback) {
        Log.i("Ads", "app open ad loading " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> callback.onAppOpenAdLoaded(new AppOpenAd(adUnitId)));
    }

    /**
     * This only logs; the Google library shows the ad full-screen over the activity.
     */
    public void show(Activity activity) {
        Log.i("Ads", "app open ad shown " + adUnitId + " on " + activity.getClass().getSimpleName());
    }

    public abstract static class AppOpenAdLoadCallback {
        public abstract void onAppOpenAdLoaded(AppOpenAd ad);
    }
}
