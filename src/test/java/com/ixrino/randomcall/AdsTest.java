/*
 * Robolectric tests of when ads appear, judged by the "Ads" log tag and by what the native ad
 * template views hold. Each test starts from reset static ad flags, a cleared log and stored
 * native and interstitial unit ids. Expected strings such as "Ad native-unit" and "interstitial
 * shown inter-unit" therefore carry those ids. Cases cover native templates on three screens, how
 * often interstitials show with the ad service off and on, a subscriber seeing none, and the
 * app-open ad across a trip to the background and back.
 */
package com.ixrino.randomcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Hosts.resetSettings();
        ShadowLog.reset();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Keys are spelled as the app reads them, intretitialAdUnitGgl included; apply is enough
        // because the in-memory value updates at once.
        prefs.edit().putString("nativeAdUnitGgl", "native-unit").putString("intretitialAdUnitGgl", "inter-unit").apply();
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.equals(message));
    }

    private static String adIn(Activity activity, int template) {
        ViewGroup view = activity.findViewById(template);
        // Returns null unless the template holds exactly one child, which is then read as the
        // rendered ad's text view.
        return view.getChildCount() == 1 ? ((TextView) view.getChildAt(0)).getText().toString() : null;
    }

    @Test
    public void nativeTemplatesShowTheStoredUnitsAd() {
        for (Class<? extends Activity> screen : List.of(FirstActivity.class, SecondActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // Idling runs the posted main-thread work so ad loads finish before the template is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screen.getSimpleName(), View.VISIBLE, activity.findViewById(R.id.my_template).getVisibility());
            assertEquals("Ad native-unit", adIn(activity, R.id.my_template));
        }
        // AfterSplash has two templates, and both must show the same stored native unit.
        Activity after = Robolectric.buildActivity(AfterSplash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ad native-unit", adIn(after, R.id.my_template));
        assertEquals("Ad native-unit", adIn(after, R.id.my_template2));
    }

    private boolean adviceTapShows(int banner) {
        ShadowLog.reset();
        // Each call builds a new AdviceActivity, so the alternation is expected to carry over
        // between screen instances.
        Robolectric.buildActivity(AdviceActivity.class).setup().get().findViewById(banner).performClick();
        return logged("interstitial shown inter-unit");
    }

    @Test
    public void adviceBannerShowsInterstitialAlternatelyThenAlwaysOnceServiceIsOn() {
        // With the service off, the first tap shows, the second does not and the third shows; once
        // it is on, every tap shows.
        assertTrue(adviceTapShows(R.id.imgBannerFive));
        assertFalse(adviceTapShows(R.id.imgBannerSix));
        assertTrue(adviceTapShows(R.id.imgBannerEight));
        Adservices.adsservice = true;
        assertTrue(adviceTapShows(R.id.imgBannerFive));
        assertTrue(adviceTapShows(R.id.imgBannerFive));
    }

    private long interstitialsOnGoTaps(int taps) {
        Activity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
        ShadowLog.reset();
        for (int i = 0; i < taps; i++) {
            second.findViewById(R.id.letsgo).performClick();
        }
        return ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.equals("interstitial shown inter-unit")).count();
    }

    @Test
    public void secondGoShowsInterstitialEveryOtherTapThenEachTapOnceServiceIsOn() {
        // With the service off, three taps show on taps one and three, giving 2; with it on, all
        // three show.
        assertEquals(2, interstitialsOnGoTaps(3));
        Adservices.adsservice = true;
        assertEquals(3, interstitialsOnGoTaps(3));
    }

    @Test
    public void subscriberGetsNoAds() {
        // The subscriber flag must win even with adsservice on: no interstitial is logged, and
        // both templates are gone and empty.
        prefs.edit().putBoolean("subscriber", true).apply();
        Adservices.adsservice = true;
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(R.id.start).performClick();
        Activity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
        second.findViewById(R.id.letsgo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.startsWith("interstitial shown")));
        for (Activity activity : new Activity[] {first, second}) {
            assertEquals(View.GONE, activity.findViewById(R.id.my_template).getVisibility());
            assertNull(adIn(activity, R.id.my_template));
        }
    }

    @Test
    public void appOpenAdLoadsOnStartAndShowsWhenAppReturns() {
        // Starting this provider hooks ProcessLifecycleOwner into Robolectric, so the manager
        // receives process ON_START events.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        prefs.edit().putString("appOpenAdUnitGgl", "open-unit-ads-test").apply();
        ActivityController<AdviceThreeActivity> controller = Robolectric.buildActivity(AdviceThreeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("app open ad loading open-unit-ads-test"));

        controller.pause().stop();
        // ProcessLifecycleOwner reports the process stop only after a 700 ms delay, so idling that
        // long makes the restart count as a return to the foreground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        controller.restart().resume();
        // The ad loaded at the first start is expected to be shown over the restarted
        // AdviceThreeActivity.
        assertTrue(logged("app open ad shown open-unit-ads-test on AdviceThreeActivity"));
        controller.pause().stop().destroy();
    }
}
