/*
 * Shows the first advice screen: it displays a native ad and requests an interstitial on creation.
 * Its single forward button leads to AdviceTwoActivity, after which the interstitial may be shown.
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

public class AdviceOneActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each screen holds its own ad, made in onCreate, so a closed screen is not kept alive by it.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_one);
        findViewById(R.id.imgBannerSix).setOnClickListener(this::onClick);
        findViewById(R.id.imgbackkk).setOnClickListener(this::onClick);
        loadads();
        mInterstitialAd = new InterstitialAd(this);
        // The ad unit comes from the default preferences key intretitialAdUnitGgl, or else
        // NewJustSplash.intretitialAdUnitGgl, and it is loaded once per screen instance.
        mInterstitialAd.setAdUnitId(PreferenceManager.getDefaultSharedPreferences(this).getString("intretitialAdUnitGgl", NewJustSplash.intretitialAdUnitGgl));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Loads a native ad and, when the callback fires, styles my_template with defaults and binds
     * the ad to it.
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
        // imgBannerSix and imgbackkk are given this listener in onCreate.
        if(v.getId() == R.id.imgBannerSix){
            startActivity(new Intent(this, AdviceTwoActivity.class));
        }else if(v.getId()  == R.id.imgbackkk){
            // Back returns to the previous screen and skips the ad block below.
            onBackPressed();
        }

        // With only two views listened to, this matches just imgBannerSix. The interstitial must
        // be loaded and the shared Adservices toggle must say yes. The toggle is read only once
        // the ad is ready, so an early tap leaves the alternation unchanged.
        if (v.getId() != R.id.imgbackkk) {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                if (Adservices.isAdsservice()) {
                    mInterstitialAd.show();
                }
            }
        }
    }

}
