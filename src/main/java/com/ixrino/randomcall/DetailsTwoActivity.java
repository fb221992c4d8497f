/*
 * Shows a screen offering two advice screens and a back image, with a native ad and an
 * interstitial. It keeps the template view and style in fields. It creates the interstitial inside
 * loadads, right after the native request, so the single loadads call from onCreate sets up both
 * ads. onClick opens the chosen advice screen and then shows the interstitial when it is loaded
 * and Adservices.isAdsservice() permits it.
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

public class DetailsTwoActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Held as a field so the anonymous ad listener in loadads can read it when the ad arrives.
     */
    NativeTemplateStyle styles;




    /**
     * Each screen holds its own ad, made in onCreate, so a closed screen is not kept alive by it.
     */
    private InterstitialAd mInterstitialAd;
    private TemplateView template;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_two);

        findViewById(R.id.imgBannerFour).setOnClickListener(this::onClick);
        findViewById(R.id.imgBannerTwo).setOnClickListener(this::onClick);

        findViewById(R.id.imgbackkk).setOnClickListener(this::onClick);
        loadads();


    }

    void loadads(){
        // Assigned before the loader is built; the listener reads this field later, so it must be
        // set by then.
        template = findViewById(R.id.my_template);
        styles = new NativeTemplateStyle.Builder().build();
        AdLoader adLoader = new AdLoader.Builder(this,PreferenceManager.getDefaultSharedPreferences(this).getString("nativeAdUnitGgl",NewJustSplash.nativeAdUnitGgl))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        template.setStyles(styles);
                        template.setNativeAd(ad);

                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
        // Built after the native request; calling loadads again would replace this interstitial
        // with a new, unloaded one.
        mInterstitialAd=new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(PreferenceManager.getDefaultSharedPreferences(this).getString("intretitialAdUnitGgl",NewJustSplash.intretitialAdUnitGgl));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public void onClick(View v) {
        // Only imgBannerTwo, imgBannerFour and the back image are wired to this handler, matching
        // the three cases.
        switch (v.getId()){

            case R.id.imgBannerTwo:

                startActivity(new Intent(this, AdviceTwoActivity.class));
                break;

            case R.id.imgBannerFour:
                startActivity(new Intent(this, AdviceOneActivity.class));
                break;



            case R.id.imgbackkk:
                onBackPressed();
                break;

        }
        // Any click except back reaches the ad check, which does nothing while the interstitial is
        // still loading.
        if (v.getId() != R.id.imgbackkk) {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded() &&  Adservices.isAdsservice()) {
                mInterstitialAd.show();
            }

        }
    }
}
