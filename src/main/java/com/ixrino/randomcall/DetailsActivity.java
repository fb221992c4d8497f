/*
 * Shows a screen with three banner images that each open another screen, plus a back image, and
 * loads a native ad into a template view and an interstitial ad. onCreate wires all four images to
 * onClick, starts the native request through loadads, then builds and loads the interstitial. The
 * interstitial's unit id comes from default shared preferences, with a NewJustSplash field as the
 * fallback. onClick starts the chosen screen first and only then may show the interstitial, so the
 * ad appears on top of the new screen.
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

public class DetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each screen holds its own ad, made in onCreate, so a closed screen is not kept alive by it.
     */
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_details);


        // The method reference this::onClick sends each image to the same handler, which tells
        // them apart by view id.
        findViewById(R.id.imgBannerEight).setOnClickListener(this::onClick);
        findViewById(R.id.imgBannerFour).setOnClickListener(this::onClick);
        findViewById(R.id.imgBannerTwo).setOnClickListener(this::onClick);
        findViewById(R.id.imgbackkk).setOnClickListener(this::onClick);
        loadads();
        mInterstitialAd=new InterstitialAd(this);
        // Reads the key "intretitialAdUnitGgl"; if nothing is stored under it yet, the static
        // default is used.
        mInterstitialAd.setAdUnitId(PreferenceManager.getDefaultSharedPreferences(this).getString("intretitialAdUnitGgl",NewJustSplash.intretitialAdUnitGgl));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    void loadads(){
        TemplateView template = findViewById(R.id.my_template);
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
        // The native request runs asynchronously; the template stays unfilled until the listener
        // below fires, and nothing is done if loading fails.
        AdLoader adLoader = new AdLoader.Builder(this, PreferenceManager.getDefaultSharedPreferences(this).getString("nativeAdUnitGgl",NewJustSplash.nativeAdUnitGgl))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // Show the ad.
                        template.setStyles(styles);
                        // Binding happens in the ad callback, after setStyles, using the template
                        // and style captured as locals of loadads.
                        template.setNativeAd(ad);

                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.imgBannerTwo:

                startActivity(new Intent(this, DetailsOneActivity.class));

                break;

            case R.id.imgBannerFour:

                startActivity(new Intent(this, InformationOneActivity.class));


                break;


            case R.id.imgBannerEight:


                startActivity(new Intent(this, DetailsTwoActivity.class));


                break;

            case R.id.imgbackkk:

                onBackPressed();

                break;

        }

        // The back image is excluded so leaving the screen never triggers an interstitial; every
        // other handled image reaches this check after its screen has been started.
        if (v.getId() != R.id.imgbackkk) {

            // Shows the ad only when it has finished loading and Adservices.isAdsservice() returns
            // true; a click before loading completes only opens the screen.
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()&&  Adservices.isAdsservice()) {
                mInterstitialAd.show();
            }

        }


    }
}
