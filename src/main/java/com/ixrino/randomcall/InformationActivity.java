/*
 * Shows a screen with one banner image leading to InformationOneActivity and a back image.
 * onCreate wires both to onClick, requests a native ad into the template view and loads an
 * interstitial. The interstitial's unit id is taken from default shared preferences or a
 * NewJustSplash default. onClick branches on the view id with if/else, and the interstitial check
 * sits inside the banner branch, so the back image never reaches it.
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

public class InformationActivity extends AppCompatActivity  implements View.OnClickListener {

    /**
     * Each screen holds its own ad, made in onCreate, so a closed screen is not kept alive by it.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        findViewById(R.id.imgBannerSix).setOnClickListener(this::onClick);
        findViewById(R.id.img_back).setOnClickListener(this::onClick);

        // The native ad and the interstitial load independently, and neither holds up showing the
        // screen.
        loadads();
        mInterstitialAd=new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(PreferenceManager.getDefaultSharedPreferences(this).getString("intretitialAdUnitGgl",NewJustSplash.intretitialAdUnitGgl));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    void loadads(){
        TemplateView template = findViewById(R.id.my_template);
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
        // If the key "nativeAdUnitGgl" has no stored value, the NewJustSplash default unit is
        // used.
        AdLoader adLoader = new AdLoader.Builder(this, PreferenceManager.getDefaultSharedPreferences(this).getString("nativeAdUnitGgl",NewJustSplash.nativeAdUnitGgl))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // Show the ad.
                        template.setStyles(styles);
                        template.setNativeAd(ad);

                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.imgBannerSix){
            // The next screen is started before the ad is shown, so the ad covers it; if the ad
            // has not loaded yet, the click only navigates.
            startActivity(new Intent(this, InformationOneActivity.class));
            if (mInterstitialAd != null && mInterstitialAd.isLoaded() &&  Adservices.isAdsservice()) {
                mInterstitialAd.show();
            }
        } else if (v.getId()==R.id.img_back){
            onBackPressed();
        }

    }
}
