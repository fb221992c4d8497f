/*
 * Shows the second advice screen with a native ad. Its forward button opens SecondActivity and may
 * then show the interstitial requested in onCreate, and the back image leaves.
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

public class AdviceTwoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each screen holds its own ad, made in onCreate, so a closed screen is not kept alive by it.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_two);
        findViewById(R.id.imgBannerEight).setOnClickListener(this::onClick);
        findViewById(R.id.img_back).setOnClickListener(this::onClick);
        loadads();
        mInterstitialAd = new InterstitialAd(this);
        // Uses the same preference key and NewJustSplash fallback as the other advice screens, so
        // all of them use one interstitial unit.
        mInterstitialAd.setAdUnitId(PreferenceManager.getDefaultSharedPreferences(this).getString("intretitialAdUnitGgl", NewJustSplash.intretitialAdUnitGgl));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Loads a native ad: the anonymous listener sets default styles on my_template and binds the
     * ad once it is delivered.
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
        if(v.getId() == R.id.imgBannerEight){
            startActivity(new Intent(this, SecondActivity.class));
            // Checks run in order: null, then isLoaded, then Adservices.isAdsservice. Because the
            // last check flips shared state, it counts only clicks where an ad was ready, so with
            // adsservice false consecutive such clicks show, skip, then show again.
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                if (Adservices.isAdsservice()) {
                    mInterstitialAd.show();
                }
            }
        }else if(v.getId() == R.id.img_back){
            // Back leaves without touching the toggle.
            onBackPressed();
        }
    }
}
