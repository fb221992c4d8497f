/*
 * Shows an informational screen with a native ad and a preloaded interstitial. Its forward button
 * opens SecondActivity and then may show the interstitial, while back just leaves.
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

public class AdviceInformationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each screen holds its own ad, made in onCreate, so a closed screen is not kept alive by it.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_information);
        findViewById(R.id.imgBannerEight).setOnClickListener(this::onClick);
        findViewById(R.id.img_back).setOnClickListener(this::onClick);
        loadads();
        mInterstitialAd = new InterstitialAd(this);
        // The unit id is read from default preferences under intretitialAdUnitGgl, with the
        // NewJustSplash field as fallback, and the request completes asynchronously.
        mInterstitialAd.setAdUnitId(PreferenceManager.getDefaultSharedPreferences(this).getString("intretitialAdUnitGgl", NewJustSplash.intretitialAdUnitGgl));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Requests one native ad; the listener captures the template view and a default style, and
     * binds the ad when it loads.
     */
    void loadads() {
        TemplateView template = findViewById(R.id.my_template);
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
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

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.imgBannerEight){
            startActivity(new Intent(this, SecondActivity.class));
            // The ad is shown only when it has loaded and Adservices.isAdsservice returns true.
            // That call flips the shared toggle, so when adsservice is false only every other
            // click with a loaded ad shows it.
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                if (Adservices.isAdsservice()) {
                    mInterstitialAd.show();
                }
            }
        }else if(v.getId() == R.id.img_back){
            // Back never consults the ad toggle.
            onBackPressed();
        }
    }

}
