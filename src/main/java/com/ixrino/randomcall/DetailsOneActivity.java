/*
 * Shows a screen with two banner images leading to advice screens and a back image. onCreate hooks
 * the three images to onClick, requests a native ad into the template view and loads an
 * interstitial. The interstitial's unit id is read from default shared preferences, falling back
 * to a NewJustSplash field. A banner click opens its target screen and then shows the interstitial
 * only if it is ready and Adservices.isAdsservice() allows it; the back image just calls
 * onBackPressed.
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

public class DetailsOneActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each screen holds its own ad, made in onCreate, so a closed screen is not kept alive by it.
     */
    private InterstitialAd mInterstitialAd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_one);

        findViewById(R.id.imgBannerEight).setOnClickListener(this::onClick);
        findViewById(R.id.imgBannerFour).setOnClickListener(this::onClick);

        findViewById(R.id.imgbackkk).setOnClickListener(this::onClick);

        // The native ad is requested before the interstitial is created; the two loads are
        // independent and may finish in either order.
        loadads();
        mInterstitialAd=new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(PreferenceManager.getDefaultSharedPreferences(this).getString("intretitialAdUnitGgl",NewJustSplash.intretitialAdUnitGgl));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    void loadads(){
        TemplateView template = findViewById(R.id.my_template);
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
        // The key "nativeAdUnitGgl" is read each time loadads runs, so a newly stored unit id
        // takes effect the next time this screen is created.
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

        // Only the three images registered in onCreate reach this handler, and each has its own
        // case.
        switch (v.getId()){

            case R.id.imgBannerFour:
                startActivity(new Intent(this, AdviceOneActivity.class));
                break;

            case R.id.imgBannerEight:
                startActivity(new Intent(this, AdviceThreeActivity.class));
                break;

            case R.id.imgbackkk:
                onBackPressed();
                break;

        }
        // Skipping the back image keeps the interstitial for forward navigation only; it is shown
        // after startActivity so it overlays the advice screen.
        if (v.getId() != R.id.imgbackkk) {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded() &&  Adservices.isAdsservice()) {
                mInterstitialAd.show();
            }

        }
    }
}
