/*
 * Robolectric tests of the launch screen: how the remote config values it fetches set ad units and
 * flags, and when it moves on to FirstActivity. Each test resets the static flags and starts
 * TestServer before launching.
 */
package com.ixrino.randomcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Hosts.resetSettings();
        TestServer.start();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private NewJustSplash launch() {
        return Robolectric.buildActivity(NewJustSplash.class).setup().get();
    }

    @Test
    public void remoteConfigSetsAdUnitsAndFlags() throws Exception {
        prefs.edit().putString("bannerAdUnitGgl", "stored-banner").apply();
        // By the assertions below, these six values set the app-open unit, the native name, a
        // blank value that leaves the stored banner unit as it was, the interstitial unit, the ad
        // mode and the fake-video flag.
        TestServer.config("ca-app-pub-1/2", "native1", "  ", "/123/inter", "on", "yes");
        launch();
        // The config arrives asynchronously, so the test polls until adsservice turns on before it
        // checks preferences.
        Hosts.waitFor(() -> Adservices.adsservice);
        assertEquals("/123/inter", prefs.getString("intretitialAdUnitGgl", null));

        assertEquals("ca-app-pub-1/2", prefs.getString("appOpenAdUnitGgl", null));
        assertEquals("ca-app-pub-1/2", AppOpenManager.AD_UNIT_ID);
        // The native name is expected to be stored behind a fixed prefix; native1 becomes the full
        // path asserted here.
        assertEquals("/YOUR_AD_MANAGER_NETWORK_CODE/com.ixrino.randomcall.native1", prefs.getString("nativeAdUnitGgl", null));
        assertEquals("stored-banner", prefs.getString("bannerAdUnitGgl", null));
        assertTrue(NewJustSplash.fakeVideoOn);
        // With mode "on", isAdsservice is expected to stay true on repeated calls rather than
        // alternate.
        for (int i = 0; i < 3; i++) {
            assertTrue(Adservices.isAdsservice());
        }
    }

    @Test
    public void afterCallAndOtherValuesLeaveAdsAlternating() throws Exception {
        // Mode "aftercall" sets only the aftercall flag, and "Yes" is expected to switch
        // fakeVideoOn off, unlike the lowercase "yes" above.
        TestServer.config("", "native2", "", "", "aftercall", "Yes");
        NewJustSplash.fakeVideoOn = true;
        launch();
        Hosts.waitFor(() -> Adservices.aftercall);

        assertEquals("/YOUR_AD_MANAGER_NETWORK_CODE/com.ixrino.randomcall.native2", prefs.getString("nativeAdUnitGgl", null));
        assertFalse(NewJustSplash.fakeVideoOn);
        assertTrue(Adservices.isAdsservice());
        // When the service is not on, successive calls alternate true then false.
        assertFalse(Adservices.isAdsservice());
    }

    @Test
    public void opensFirstActivityAfterThreeSecondsWhenOnline() {
        NewJustSplash splash = launch();
        // At 2.9 s nothing has started; 0.2 s more passes the 3 s mark, so FirstActivity starts
        // and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backBeforeThreeSecondsOpensNothing() {
        ActivityController<NewJustSplash> splash = Robolectric.buildActivity(NewJustSplash.class).setup();
        // Back followed by destroy must stop the pending 3 s launch; idling 4 s shows that nothing
        // was started.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void offlineShowsToastAndStays() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash treats the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        NewJustSplash splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Offline, it is expected to show this toast and neither start anything nor finish.
        assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
