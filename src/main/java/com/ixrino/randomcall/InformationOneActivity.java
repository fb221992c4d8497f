/*
 * Shows an information screen with a native ad and a preloaded interstitial. Tapping the banner
 * image opens SecondActivity, and the interstitial is shown over it if it has loaded and
 * Adservices.isAdsservice() is true; the back image acts as Back. Ad unit ids come from default
 * shared preferences under keys that NewJustSplash writes, with its static fields as fallbacks.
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

public class InformationOneActivity extends AppCompatActivity implements View.OnClickListener {

    private InterstitialAd  mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_one);

        // Both views use the same onClick, which tells them apart by view id.
        findViewById(R.id.imgBannerEight1).setOnClickListener(this::onClick);
        findViewById(R.id.imgbackkk).setOnClickListener(this::onClick);
        loadads();

        //Ad Interstitial on Start Call Button
        mInterstitialAd=new InterstitialAd(this);
        // The interstitial is requested here ahead of time because onClick shows it only if
        // isLoaded() is already true, so a tap before loading finishes shows no ad.
        mInterstitialAd.setAdUnitId(PreferenceManager.getDefaultSharedPreferences(this).getString("intretitialAdUnitGgl",NewJustSplash.intretitialAdUnitGgl));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    void loadads(){
        TemplateView template = findViewById(R.id.my_template);
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
        // The native ad unit id comes from the nativeAdUnitGgl preference, which NewJustSplash may
        // replace with a server value; style and ad are applied to the template only when an ad
        // arrives.
        AdLoader adLoader = new AdLoader.Builder(this, PreferenceManager.getDefaultSharedPreferences(this).getString("nativeAdUnitGgl",NewJustSplash.nativeAdUnitGgl))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.imgBannerEight1)
        {
            // The next activity is started before the interstitial is shown, so the ad appears on
            // top of SecondActivity.
            startActivity(new Intent(this, SecondActivity.class));

            //Show the interstitial when opening SecondActivity
            if(mInterstitialAd != null) {
                if (mInterstitialAd.isLoaded()){
                    if (Adservices.isAdsservice()){
                        mInterstitialAd.show();
                    }
                }
            }    }

        else if(view.getId() == R.id.imgbackkk)
        {
            onBackPressed();
        }

    }

}
