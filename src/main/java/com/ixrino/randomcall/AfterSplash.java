/*
 * Shows the landing screen after the splash: it fills two native ad templates and preloads an
 * interstitial. Its start button opens FirstActivity and then may show that interstitial. onCreate
 * must find both templates and build the shared style before loadads runs, because the load
 * callbacks read those fields.
 */
package com.ixrino.randomcall;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AfterSplash extends AppCompatActivity {
    /**
     * Each screen holds its own ad, made in onCreate, so a closed screen is not kept alive by it.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Targets for the two native ads, assigned in onCreate before any load starts.
     */
    private TemplateView template;
    private TemplateView template2;
    Button start;
    TextView tv;
    /**
     * A single default style object shared by both template callbacks.
     */
    NativeTemplateStyle styles;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_splash);
        template = findViewById(R.id.my_template);
        template2 = findViewById(R.id.my_template2);
        start = findViewById(R.id.startButton);
        styles = new NativeTemplateStyle.Builder().build();
        tv = findViewById(R.id.primary);
        // Marks the text view as selected, which a TextView needs before it will scroll, if its
        // layout asks for marquee ellipsizing.
        tv.setSelected(true);

        mInterstitialAd = new InterstitialAd(this);
        // The unit id comes from default preferences, falling back to
        // NewJustSplash.intretitialAdUnitGgl.
        mInterstitialAd.setAdUnitId(PreferenceManager.getDefaultSharedPreferences(this).getString("intretitialAdUnitGgl", NewJustSplash.intretitialAdUnitGgl));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        loadads();
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AfterSplash.this, FirstActivity.class);
                startActivity(intent);

                // The ad is shown only when it has loaded and the shared Adservices toggle allows
                // it; the toggle flips only on clicks where the ad was ready.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    if (Adservices.isAdsservice()) {
                        mInterstitialAd.show();
                    }
                }
            }
        });
    }
    void loadads(){
        // Initializes the mobile ads SDK with the app id resource before the two native requests
        // below.
        MobileAds.initialize(this,getString(R.string.ad_appid));
        AdLoader adLoader = new AdLoader.Builder(this, PreferenceManager.getDefaultSharedPreferences(this).getString("nativeAdUnitGgl",NewJustSplash.nativeAdUnitGgl))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // Show the ad.
                        template.setStyles(styles);
                        template.setNativeAd(ad);
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());

        // A second loader with the same unit id makes a separate request, so each template gets
        // its own ad rather than sharing one.
        AdLoader adLoader2 = new AdLoader.Builder(this, PreferenceManager.getDefaultSharedPreferences(this).getString("nativeAdUnitGgl",NewJustSplash.nativeAdUnitGgl))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // Show the ad.
                        template2.setStyles(styles);
                        template2.setNativeAd(ad);
                    }
                }).build();
        adLoader2.loadAd(new AdRequest.Builder().build());

    }
}
