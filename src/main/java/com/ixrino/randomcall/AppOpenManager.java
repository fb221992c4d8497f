/*
 * Loads and shows app-open ads when the whole app returns to the foreground. The constructor
 * subscribes to every activity's lifecycle, to track the started activity, and to the process
 * lifecycle, whose ON_START runs onStart. Each start either shows a loaded ad over the tracked
 * activity and drops it, or begins a load whose callback stores the ad for a later start. So after
 * a show, the next start loads rather than shows.
 */
package com.ixrino.randomcall;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad each time the app comes to the foreground, once one has loaded.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Fallback unit id, used when the appOpenAdUnitGgl preference is absent; LaunchTest expects
     * remote config to overwrite this public static field.
     */
    public static String AD_UNIT_ID = "YOUR_APP_OPEN_AD_UNIT_ID";
    private final Application myApplication;
    private AppOpenAd appOpenAd;
    /**
     * show needs an activity, so the last started one is kept; onActivityDestroyed clears it only
     * if it is still that same activity.
     */
    private Activity currentActivity;

    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (appOpenAd != null && currentActivity != null) {
            appOpenAd.show(currentActivity);
            appOpenAd = null;
        } else {
            fetchAd();
        }
    }

    private void fetchAd() {
        String adUnitId = PreferenceManager.getDefaultSharedPreferences(myApplication).getString("appOpenAdUnitGgl", AD_UNIT_ID);
        AppOpenAd.load(myApplication, adUnitId, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }
                });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
