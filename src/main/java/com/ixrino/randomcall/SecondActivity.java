/*
 * Lets the user pick a gender and start a video call, which opens ThirdActivity. Unless the stored
 * subscriber flag is true, it loads a native ad into a template and preloads an interstitial. The
 * interstitial requests a new ad after each close or failed load and is shown over ThirdActivity
 * when loaded and Adservices allows. Ad unit ids come from default preferences, with
 * NewJustSplash's static fields as fallbacks.
 */
package com.ixrino.randomcall;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class SecondActivity extends AppCompatActivity {

    InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private ProgressDialog pdialog;
    EditText edt_name;

    ImageView male, female, malering, femalering, startVideoCall;
    TextView tv;

    NativeTemplateStyle styles;
    private TemplateView template, template2;
    AdView mAdView;
    private boolean subscriber;

    private int retryCount = 0;
    private boolean shouldLoadAd = true;
    private static final int MAX_NUMBER_OF_RETRIES = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        male = findViewById(R.id.male);
        female = findViewById(R.id.female);
        malering = findViewById(R.id.malering);
        femalering = findViewById(R.id.femalering);
        startVideoCall = findViewById(R.id.letsgo);

        template = findViewById(R.id.my_template);
        styles = new NativeTemplateStyle.Builder().build();

        // Read once here; a later change to the preference is not seen until the activity is
        // created again.
        subscriber = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("subscriber",NewJustSplash.subscriber);
        if(!subscriber){
            addGglIntertitialAd();
            loadads();
        }
        startVideoCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SecondActivity.this, ThirdActivity.class);
                startActivity(i);

                //Ad Interstitial on Start Call Button
                if(!subscriber){
                    // For subscribers mInterstitialAd is never created, and for others it is shown
                    // only after a finished load with the server-controlled ads flag on; otherwise
                    // the call simply proceeds without an ad.
                    if (mInterstitialAd != null) {
                        if (mInterstitialAd.isLoaded() && (Adservices.isAdsservice())) {
                            mInterstitialAd.show();
                        }
                    }
                }

            }
        });

        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is shown only by swapping ring images, with the tapped side getting
                // btn_6 and the other btn_7; nothing is stored or passed to ThirdActivity.
                malering.setImageResource(R.drawable.btn_6);
                femalering.setImageResource(R.drawable.btn_7);
            }
        });
        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                malering.setImageResource(R.drawable.btn_7);
                femalering.setImageResource(R.drawable.btn_6);
            }
        });

        pdialog = new ProgressDialog(this);
        pdialog.setMessage("Showing Ad please wait");
        pdialog.setCancelable(false);
    }


    @Override
    protected void onRestart() {
        super.onRestart();

    }


    public void addGglIntertitialAd() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(PreferenceManager.getDefaultSharedPreferences(this).getString("intretitialAdUnitGgl",NewJustSplash.intretitialAdUnitGgl));
        Log.e("thhhhhhhhhhhh", "addGglIntertitialAd: "+PreferenceManager.getDefaultSharedPreferences(this).getString("intretitialAdUnitGgl",NewJustSplash.intretitialAdUnitGgl) );
        // Reloading on close keeps a fresh ad ready for the next tap, and a failed load triggers a
        // new request straight away.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to reload the ad
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                super.onAdFailedToLoad(errorCode);
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    void loadads(){
        // The Mobile Ads SDK is initialized with the app id from string resources before the
        // native ad request.
        MobileAds.initialize(this, getString(R.string.ad_appid));


        AdLoader adLoader = new AdLoader.Builder(this, PreferenceManager.getDefaultSharedPreferences(this).getString("nativeAdUnitGgl",NewJustSplash.nativeAdUnitGgl))

                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The template becomes visible only once an ad has loaded.
                        template.setVisibility(View.VISIBLE);
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
