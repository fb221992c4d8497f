/*
 * Robolectric tests that walk the app's screens by tapping views and checking which activity each
 * tap starts, which dialog or toast appears and what gets stored in shared preferences. Helpers
 * open a fully set-up activity, read the next started intent and read the terms-accepted flag;
 * each test starts from reset static ad flags. Cases cover the splash chain, the notice dialog,
 * the terms links, rating and sharing, the terms gate before SecondActivity, gender selection, the
 * banner and back views of the information pages, and the Bhoot screen's toast.
 */
package com.ixrino.randomcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private Context app;

    @Before
    public void setUp() {
        Hosts.resetSettings();
        app = RuntimeEnvironment.getApplication();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup drives create, start and resume, so listeners set in onCreate are live when the
        // test taps.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static Intent next(Activity activity) {
        // Removes and returns a started intent, or null when none is pending, so a later check
        // does not see it again.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the view and returns the class name of the activity it started. */
    private static String click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // If the tap started nothing, next returns null and this line fails with a
        // NullPointerException rather than an assertion message.
        return next(activity).getComponent().getClassName();
    }

    private boolean tncApplied() {
        // The flag lives in the preferences file named after the package, opened in private mode
        // 0, and defaults to false.
        return app.getSharedPreferences(app.getPackageName(), 0).getBoolean("tncapplied", false);
    }

    @Test
    public void splashOpensAfterSplashAfterSixSecondsWhichStartsFirst() {
        SplashActivity splash = open(SplashActivity.class);
        // At 5.9 s no activity has started; 0.2 s more crosses the 6 s delay, so AfterSplash
        // starts and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(AfterSplash.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        assertEquals(FirstActivity.class.getName(), click(open(AfterSplash.class), R.id.startButton));
    }

    @Test
    public void noticeShowsUntilAccepted() {
        FirstActivity first = open(FirstActivity.class);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        open(FirstActivity.class);
        // A second open before accepting shows the notice again, which gives two shown dialogs.
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        notice.findViewById(R.id.accept).performClick();
        assertFalse(notice.isShowing());
        // Accepting stores isNotice true in MY_PREF, so the third open adds no dialog and the
        // count stays at 2.
        assertTrue(first.getSharedPreferences("MY_PREF", 0).getBoolean("isNotice", false));
        open(FirstActivity.class);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void termsLineLinksOpenTermsAndPrivacyPages() {
        FirstActivity first = open(FirstActivity.class);
        TextView line = first.findViewById(R.id.pptctext);
        Spanned text = (Spanned) line.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // getSpans gives no guaranteed order, so the spans are sorted by start to make links[0]
        // the first link in the text.
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        assertEquals(2, links.length);
        assertEquals(71, text.getSpanStart(links[0]));
        // The first link and the colour span both begin at character 71, so the coloured text and
        // the clickable text start together.
        assertEquals(71, text.getSpanStart(text.getSpans(0, text.length(), ForegroundColorSpan.class)[0]));

        links[0].onClick(line);
        assertEquals("https://app-terms.example/home", next(first).getDataString());
        // The second link must open the privacy page through ACTION_VIEW.
        links[1].onClick(line);
        Intent privacy = next(first);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://app-privacy.example/home", privacy.getDataString());
    }

    @Test
    public void rateDialogSendsHighRatingsToStore() {
        FirstActivity first = open(FirstActivity.class);
        // Four stars sends the user to the store listing with a toast and closes the dialog.
        Dialog rate = rateWith(first, 4);
        Intent store = next(first);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.ixrino.randomcall", store.getDataString());
        assertEquals("Please submit on play sotre", ShadowToast.getTextOfLatestToast());
        assertFalse(rate.isShowing());

        // Two stars only thanks the user with a toast and starts nothing.
        rateWith(first, 2);
        assertEquals("Submitted successfully thank You", ShadowToast.getTextOfLatestToast());
        assertNull(next(first));

        first.findViewById(R.id.rate).performClick();
        rate = ShadowDialog.getLatestDialog();
        // The exit button closes the dialog without starting anything.
        rate.findViewById(R.id.exit).performClick();
        assertFalse(rate.isShowing());
        assertNull(next(first));
    }

    /**
     * Opens the rate dialog from FirstActivity, sets the given stars and taps submit, then returns
     * the dialog for visibility checks.
     */
    private static Dialog rateWith(FirstActivity first, int stars) {
        first.findViewById(R.id.rate).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(stars);
        rate.findViewById(R.id.rate_btn).performClick();
        return rate;
    }

    @Test
    public void shareOffersOneLabelledEntryPerSendApp() {
        String[][] apps = {{"com.mail", "com.mail.Send", "Mail"}, {"com.chat", "com.chat.Share", "Chat"}};
        for (String[] a : apps) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = a[0];
            info.activityInfo.name = a[1];
            info.nonLocalizedLabel = a[2];
            // Each fake app is registered as a handler of plain-text ACTION_SEND, so sharing finds
            // two targets.
            shadowOf(app.getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        }
        FirstActivity first = open(FirstActivity.class);
        first.findViewById(R.id.share).performClick();
        Intent chooser = next(first);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Each target is expected as a LabeledIntent among the chooser's initial intents, in
        // registration order, carrying the app's label and activity class.
        Parcelable[] entries = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(2, entries.length);
        for (int i = 0; i < 2; i++) {
            LabeledIntent entry = (LabeledIntent) entries[i];
            assertEquals(apps[i][2], entry.getNonLocalizedLabel());
            assertEquals(apps[i][1], entry.getComponent().getClassName());
            assertEquals(Intent.ACTION_SEND, entry.getAction());
        }
    }

    @Test
    public void startOpensTermsUntilAcceptedThenSecond() {
        FirstActivity first = open(FirstActivity.class);
        assertEquals(TermsAcceptanceActivity.class.getName(), click(first, R.id.start));
        // commit returns only after the write, so the flag is in place before the next tap reads
        // it.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("tncapplied", true).commit();
        assertEquals(SecondActivity.class.getName(), click(first, R.id.start));
    }

    @Test
    public void termsLoadBundledPageAndNeedBothBoxes() throws Exception {
        TermsAcceptanceActivity terms = open(TermsAcceptanceActivity.class);
        WebView web = terms.findViewById(R.id.termsweb);
        assertEquals("file:///android_asset/termsofuseRV.html", shadowOf(web).getLastLoadedUrl());
        // Opening and closing the asset fails the test if that bundled page is absent from the
        // build.
        app.getAssets().open("termsofuseRV.html").close();

        terms.findViewById(R.id.first_check).performClick();
        terms.findViewById(R.id.randomvc).performClick();
        // With only the first box checked, the tap shows a toast, stores nothing and starts
        // nothing.
        assertEquals("Select Above Options to Continue", ShadowToast.getTextOfLatestToast());
        assertFalse(tncApplied());
        assertNull(next(terms));

        terms.findViewById(R.id.second_check).performClick();
        // With both boxes checked, the tap opens SecondActivity, stores tncapplied and finishes
        // the terms screen.
        assertEquals(SecondActivity.class.getName(), click(terms, R.id.randomvc));
        assertTrue(tncApplied());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void genderSwapsRingsAndGoOpensThird() {
        SecondActivity second = open(SecondActivity.class);
        second.findViewById(R.id.male).performClick();
        // Tapping male gives the male ring btn_6 and the female ring btn_7; tapping female swaps
        // the two.
        assertRings(second, R.drawable.btn_6, R.drawable.btn_7);
        second.findViewById(R.id.female).performClick();
        assertRings(second, R.drawable.btn_7, R.drawable.btn_6);
        assertEquals(ThirdActivity.class.getName(), click(second, R.id.letsgo));
    }

    private static void assertRings(Activity a, int male, int female) {
        assertEquals(male, shadowOf(((ImageView) a.findViewById(R.id.malering)).getDrawable()).getCreatedFromResId());
        assertEquals(female, shadowOf(((ImageView) a.findViewById(R.id.femalering)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pagesBannersLeadOnAndBackFinishes() {
        // With the service on, every tap that reaches the ad check shows a loaded interstitial.
        Adservices.adsservice = true;
        // Each row lists the screen and its back view id, then pairs of a banner id and the
        // activity that banner must start.
        Object[][] pages = {
                {DetailsActivity.class, R.id.imgbackkk, R.id.imgBannerTwo, DetailsOneActivity.class,
                        R.id.imgBannerFour, InformationOneActivity.class, R.id.imgBannerEight, DetailsTwoActivity.class},
                {DetailsOneActivity.class, R.id.imgbackkk, R.id.imgBannerFour, AdviceOneActivity.class,
                        R.id.imgBannerEight, AdviceThreeActivity.class},
                {DetailsTwoActivity.class, R.id.imgbackkk, R.id.imgBannerTwo, AdviceTwoActivity.class,
                        R.id.imgBannerFour, AdviceOneActivity.class},
                {InformationActivity.class, R.id.img_back, R.id.imgBannerSix, InformationOneActivity.class},
                {InformationOneActivity.class, R.id.imgbackkk, R.id.imgBannerEight1, SecondActivity.class},
                {AdviceActivity.class, R.id.imgbackkk, R.id.imgBannerFive, AdviceOneActivity.class,
                        R.id.imgBannerSix, AdviceTwoActivity.class, R.id.imgBannerEight, AdviceThreeActivity.class},
                {AdviceOneActivity.class, R.id.imgbackkk, R.id.imgBannerSix, AdviceTwoActivity.class},
                {AdviceTwoActivity.class, R.id.img_back, R.id.imgBannerEight, SecondActivity.class},
                {AdviceInformationActivity.class, R.id.img_back, R.id.imgBannerEight, SecondActivity.class},
                {AdviceThreeActivity.class, R.id.imgbackkk}};
        for (Object[] page : pages) {
            Activity activity = open(((Class<?>) page[0]).asSubclass(Activity.class));
            // i runs over 2, 4 and 6, so i / 2 numbers the banners 1, 2 and 3 in failure messages;
            // for example, DetailsActivity's imgBannerEight is banner 3.
            for (int i = 2; i < page.length; i += 2) {
                assertEquals(page[0] + " banner " + i / 2, ((Class<?>) page[i + 1]).getName(), click(activity, (int) page[i]));
            }
            // A fresh instance keeps the back check independent of the banner taps made on the
            // first one.
            Activity fresh = open(((Class<?>) page[0]).asSubclass(Activity.class));
            ShadowLog.reset();
            fresh.findViewById((int) page[1]).performClick();
            assertTrue(page[0] + " back", fresh.isFinishing());
            // Back must finish the screen and, even with the service on, log no interstitial.
            assertFalse(page[0] + " back ad", ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.startsWith("interstitial shown")));
        }
    }

    @Test
    public void bhootToastsNativeString() {
        open(Bhoot.class);
        // Opening Bhoot is expected to show exactly this toast text.
        assertEquals("hi Hello from C", ShadowToast.getTextOfLatestToast());
    }
}
