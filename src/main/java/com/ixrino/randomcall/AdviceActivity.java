/*
 * Shows an advice menu screen with a native ad in a template view, and an interstitial ad that may
 * appear when the user opens one of three sub-screens. onCreate wires the clicks, starts the
 * native load and requests the interstitial. onClick later navigates and, for every button except
 * back, shows the interstitial only if it has finished loading and Adservices allows it.
 */
package com.ixrino.randomcall;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdviceActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each screen holds its own ad, made in onCreate, so a closed screen is not kept alive by it.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        findViewById(R.id.imgBannerFive).setOnClickListener(this::onClick);
        findViewById(R.id.imgbackkk).setOnClickListener(this::onClick);
        findViewById(R.id.imgBannerSix).setOnClickListener(this::onClick);
        findViewById(R.id.imgBannerEight).setOnClickListener(this::onClick);
        loadads();
        mInterstitialAd = new InterstitialAd(this);
        // The ad unit comes from the default shared preferences, falling back to the NewJustSplash
        // value when the key is unset.
        mInterstitialAd.setAdUnitId(PreferenceManager.getDefaultSharedPreferences(this).getString("intretitialAdUnitGgl", NewJustSplash.intretitialAdUnitGgl));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading runs in the background, so onClick has to check isLoaded before showing the ad.
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Fetches one native ad; when it arrives, the callback applies default styles and binds the ad
     * to my_template. If no ad is delivered, the template stays as the layout defines it.
     */
    void loadads() {
        TemplateView template = findViewById(R.id.my_template);
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
        AdLoader adLoader = new AdLoader.Builder(this, PreferenceManager.getDefaultSharedPreferences(this).getString("nativeAdUnitGgl", NewJustSplash.nativeAdUnitGgl))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // Show the ad.
                        template.setStyles(styles);
                        template.setNativeAd(ad);
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBannerEight:
                startActivity(new Intent(this, AdviceThreeActivity.class));
                break;
            case R.id.imgBannerFive:
                startActivity(new Intent(this, AdviceOneActivity.class));
                break;
            case R.id.imgBannerSix:
                startActivity(new Intent(this, AdviceTwoActivity.class));
                break;
            case R.id.imgbackkk:
                onBackPressed();
                break;
        }

        // Back is excluded, so leaving the screen never triggers an ad. The Adservices toggle is
        // consulted only after isLoaded passes, so a click with no ready ad does not use up an
        // alternating turn.
        if (v.getId() != R.id.imgbackkk) {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                if (Adservices.isAdsservice()) {
                    mInterstitialAd.show();
                }
            }
        }
    }




}
