/*
 * Runs the start screen of the app. It offers rate, start and share buttons, shows a one-time
 * notice dialog and a warning text with terms and privacy links, and loads a native ad and an
 * interstitial for users not flagged as subscribers. The subscriber flag is read once in onCreate
 * and decides both whether ads are requested and whether the start button may show the
 * interstitial. Three preference stores are used: default shared preferences for the subscriber
 * flag and ad unit ids, a file named after the package for the terms flag, and "MY_PREF" for the
 * notice and policy flags. IronSource is told about resume and pause through the lifecycle
 * overrides.
 */
package com.ixrino.randomcall;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

import java.util.ArrayList;
import java.util.List;

public class FirstActivity extends AppCompatActivity  {


    ImageView btn_rate, btn_start, btn_share;
    private final String TAG = FirstActivity.class.getSimpleName();
    AdView mAdView;
    TextView tv;

    NativeTemplateStyle styles;
    /**
     * False until onCreate reads the stored "subscriber" flag; this field's value also serves as
     * the default for that read.
     */
    boolean subscriber=false;
    private TemplateView template;
    private static final int MAX_NUMBER_OF_RETRIES = 3;
    private boolean shouldLoadAd = true;
    private int retryCount = 0;
    /**
     * Stays null for subscribers because addGglIntertitialAd is then never called; the start
     * button checks for null before using it.
     */
    private InterstitialAd mInterstitialAd;

    private ProgressDialog pdialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        pdialog=new ProgressDialog(this);
        pdialog.setMessage("Showing ads please wait");
        pdialog.setCancelable(false);
        template = findViewById(R.id.my_template);
        styles = new NativeTemplateStyle.Builder().build();

        TextView dialog_btntermscondition= findViewById(R.id.pptctext);
        customTextView(dialog_btntermscondition);
        subscriber = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("subscriber", subscriber);
        // Subscribers get neither the native ad nor the interstitial; no ad request is made at
        // all.
        if(!subscriber){
            loadads();
            addGglIntertitialAd();
        }

        btn_rate = findViewById(R.id.rate);
        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateAlert();
            }
        });

        btn_start = findViewById(R.id.start);


        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Until "tncapplied" is true in the package-named preference file, start leads to
                // the terms screen instead of SecondActivity; nothing in this class sets that
                // flag.
                if (!(getSharedPreferences(getPackageName(),MODE_PRIVATE).getBoolean("tncapplied",false))){
                    startActivity(new Intent(FirstActivity.this, TermsAcceptanceActivity.class));
                }else {
                    startActivity(new Intent(FirstActivity.this, SecondActivity.class));

                }
                // The interstitial is shown after the next screen has been started, so it overlays
                // whichever of the two screens opened; subscribers skip it.
                if (!subscriber) {

                        if (mInterstitialAd != null && mInterstitialAd.isLoaded() &&  Adservices.isAdsservice()) {
                                    mInterstitialAd.show();
                        }

                }



            }
        });
        btn_share = findViewById(R.id.share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareapp();
            }
        });




        // The notice is shown on each creation of this screen until the accept button in the
        // dialog stores "isNotice".
        if (!isNoticeAccepted()){
            showNotice();
        }

        // Runs IronSource's integration check for this activity; its findings go to the log.
        IntegrationHelper.validateIntegration(this);
    }

    /**
     * Creates a new interstitial on each call, reads its unit id from "intretitialAdUnitGgl" with
     * the NewJustSplash default, and starts loading; the listener overrides only forward to the
     * base class.
     */
    public void addGglIntertitialAd(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(PreferenceManager.getDefaultSharedPreferences(this).getString("intretitialAdUnitGgl", NewJustSplash.intretitialAdUnitGgl));

        Log.e("thhhhhhhhhhhh", "addGglIntertitialAd: " +PreferenceManager.getDefaultSharedPreferences(this).getString("intretitialAdUnitGgl", NewJustSplash.intretitialAdUnitGgl) );
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }



    /**
     * Stores "isPolicy" in MY_PREF; apply writes to disk in the background but updates the
     * in-memory value at once, so later reads in this process see true.
     */
    public void setPref(){
        SharedPreferences pref = getSharedPreferences("MY_PREF", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean("isPolicy", true); // Saving boolean - true/false
        editor.apply(); // commit changes
    }

    /**
     * Reads "isPolicy" from MY_PREF, which is false until setPref has run.
     */
    public boolean isPolicyAccepted(){
        SharedPreferences pref = getSharedPreferences("MY_PREF", MODE_PRIVATE);
        return pref.getBoolean("isPolicy",false);
    }


    /**
     * Returns false until setNoticePref has stored the flag, which makes onCreate show the notice
     * again.
     */
    public boolean isNoticeAccepted(){
        SharedPreferences pref = getSharedPreferences("MY_PREF", MODE_PRIVATE);
        return pref.getBoolean("isNotice",false);
    }
    public void setNoticePref(){
        SharedPreferences pref = getSharedPreferences("MY_PREF", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean("isNotice", true); // Saving boolean - true/false
        editor.apply(); // commit changes
    }
    public Dialog dialog;

    /**
     * Builds a dialog from the notice layout with the Transparent style; the accept image both
     * closes it and records acceptance, and there is no other path here that sets the flag.
     */
    public void showNotice(){
        dialog = new Dialog(this,R.style.Transparent);
        dialog.setContentView(R.layout.notice);

        ImageView accept = dialog.findViewById(R.id.accept);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setNoticePref();
            }
        });

        if (!this.isFinishing())
            dialog.show();

    }



    /**
     * Builds the text as warning + space + terms label, then appends a space and the "and" word,
     * then a space and the privacy label, attaching a link span to each label. For example, with
     * an 80-character warning and a 12-character terms label the buffer is 93 long and the terms
     * link spans 81 to 93.
     */
    private void customTextView(TextView view) {
        String firstText = getString(R.string.warn);
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(firstText+' ');
        spanTxt.append(getString(R.string.termsofuse));
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-terms.example/home")));
            }
        }, spanTxt.length() - getString(R.string.termsofuse).length(), spanTxt.length(), 0);
        // Colors from the fixed offset 71 to the current end, which at this point is the end of
        // the terms label; setSpan throws if the text built so far is shorter than 71 characters.
        spanTxt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 71, spanTxt.length(), 0);
        spanTxt.append(" ").append(getString(R.string.and));
        spanTxt.append(" ").append(getString(R.string.pp));
        // posstart is the length after the privacy label is appended, so subtracting the length of
        // a space plus that label gives where that space starts; the privacy link therefore also
        // covers its leading space.
        int posstart = spanTxt.length();
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://app-privacy.example/home"));
                startActivity(intent);
            }
        }, posstart - (" "+getString(R.string.pp)).length(), spanTxt.length(), 0);
        // LinkMovementMethod is what lets the ClickableSpans receive taps; without it the links
        // would only be styled text.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(spanTxt, TextView.BufferType.SPANNABLE);
    }


    /**
     * The rating starts at 0; a rating of 3 or more opens the store page, anything lower only
     * shows a thank-you toast, and both paths close the dialog.
     */
    public void rateAlert() {
        final Dialog rankDialog = new Dialog(this, R.style.RateTheme);
        rankDialog.setContentView(R.layout.rating_layout);
        final Button rate = rankDialog.findViewById(R.id.rate_btn);
        final Button exit = rankDialog.findViewById(R.id.exit);
        rankDialog.setCancelable(true);
        final RatingBar ratingBar = rankDialog.findViewById(R.id.rating_bar);
        ratingBar.setRating(0);

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ratingBar.getRating() >= 3) {

                    goToPlayStore(getPackageName());
                    Toast.makeText(FirstActivity.this, "Please submit on play sotre", Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(FirstActivity.this, "Submitted successfully thank You", Toast.LENGTH_SHORT).show();

                }
                rankDialog.dismiss();
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rankDialog.dismiss();

            }
        });

        rankDialog.show();

    }

    /**
     * Builds a chooser for a plain-text share of the store link. Every app that handles
     * ACTION_SEND with text/plain is added as an explicit LabeledIntent in EXTRA_INITIAL_INTENTS,
     * so each appears with its own label and icon.
     */
    public void shareapp() {
        String Emailsub =getResources().getString(R.string.share_email_subject);
        String extrastxt="\n"+Emailsub+"\n\n";

        Resources resources = getResources();

        Intent emailIntent = new Intent();
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp web");
        emailIntent.putExtra(Intent.EXTRA_TEXT,   extrastxt+"https://play.google.com/store/apps/details?id="+getPackageName()+" \n\n");
        PackageManager pm = getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        Intent openInChooser = Intent.createChooser(emailIntent, resources.getString(R.string.share_chooser_text));

        // Queries with flags 0; an empty result gives an empty extra array and the chooser shows
        // only its own targets.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        List intentList = new ArrayList();
        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label and repackage the target in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Web");
            intent.putExtra(Intent.EXTRA_TEXT, extrastxt + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
            // Each target gets an explicit component, so choosing it opens that activity directly
            // with the prepared subject and text.
            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));

        }

        // convert intentList to array
        LabeledIntent[] extraIntents = (LabeledIntent[]) intentList.toArray(new LabeledIntent[intentList.size()]);
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);
    }


    /**
     * Tries the web store URL first and falls back to the market scheme only if no activity can
     * open the web URL.
     */
    public void goToPlayStore(String packagName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packagName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagName)));
        }
    }
    /**
     * Initializes the ad SDK with the app id from resources before the first request; the template
     * is made visible only once a native ad has loaded, and otherwise keeps its layout visibility.
     */
    void loadads(){
        MobileAds.initialize(this, getString(R.string.ad_appid));
        AdLoader adLoader = new AdLoader.Builder(this, PreferenceManager.getDefaultSharedPreferences(this).getString("nativeAdUnitGgl",NewJustSplash.nativeAdUnitGgl))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        template.setStyles(styles);
                        template.setNativeAd(ad);

                    }
                })
                .withAdListener(
                        new AdListener() {
                            @Override
                            public void onAdLoaded() {

                                template.setVisibility(View.VISIBLE);
                                super.onAdLoaded();
                            }
                        }



                )
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume, and pause below, to IronSource so its SDK follows this activity's
        // lifecycle.
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

}
