/*
 * Launch screen that plays an animation and fetches a JSON config in the background, then after
 * three seconds moves to FirstActivity if the network is connected. The background task reads the
 * first element of the data array and writes ad unit ids into both the static fields and default
 * shared preferences. It also sets flags on Adservices and fakeVideoOn. Other screens read those
 * preferences with the static fields as defaults, so they use whatever the server returned before
 * they read them. onCreate first writes each stored value back, seeding any missing key with its
 * static default.
 */
package com.ixrino.randomcall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewJustSplash extends AppCompatActivity {

    TextView tv;
    LottieAnimationView gif;

    /**
     * Default ad unit ids; getResponse overwrites them with server values, and other activities
     * pass them as preference fallbacks.
     */
    public static String nativeAdUnitGgl = "YOUR_NATIVE_AD_UNIT_ID";
    public static String bannerAdUnitGgl = "YOUR_BANNER_AD_UNIT_ID";
    public static String intretitialAdUnitGgl="YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Default for the subscriber preference; SecondActivity skips all its ads when that preference
     * is true.
     */
    public static boolean subscriber= false;

    Button start;

    NativeTemplateStyle styles;
    private TemplateView template, template2;
    private static InterstitialAd mInterstitialAd;
    SharedPreferences preferences;
    SharedPreferences.Editor prefEditor;

    public static String requestString = "https://api.videochat.example/fetch/8";
    String TAG= "Login";
    static Boolean fakeVideoOn = false;
    String isLongerSupported = "yes", relocationLink = "com.example", giftLink = ""; //these variables are set from the server response
    int adcount =0;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_just_splash);

        // Kept as a field because getResponse writes through it from its background thread after
        // onCreate has returned.
        prefEditor = PreferenceManager.getDefaultSharedPreferences(NewJustSplash.this).edit();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Each key is rewritten with its stored value, or the static default if absent, so after
        // apply all five keys exist for later screens.
        prefEditor.putString("appOpenAdUnitGgl",(preferences.getString("appOpenAdUnitGgl",AppOpenManager.AD_UNIT_ID)));
        prefEditor.putString("nativeAdUnitGgl",(preferences.getString("nativeAdUnitGgl",nativeAdUnitGgl)));
        prefEditor.putString("bannerAdUnitGgl",(preferences.getString("bannerAdUnitGgl",bannerAdUnitGgl)));
        prefEditor.putString("intretitialAdUnitGgl",(preferences.getString("intretitialAdUnitGgl",intretitialAdUnitGgl)));
        prefEditor.putBoolean("subscriber",(preferences.getBoolean("subscriber",subscriber)));

        prefEditor.apply();
        adcount =0;

        gif = findViewById(R.id.gif_view);
        gif.enableMergePathsForKitKatAndAbove(true);
        gif.playAnimation();

        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY",IronSource.AD_UNIT.INTERSTITIAL);

        // The fetch runs alongside the 3-second timer and is not awaited, so a screen that reads
        // the preferences before the fetch ends gets the earlier ids.
        new  getResponse().execute();



        // With no connection, only a toast is shown. The splash stays on screen and the check is
        // not repeated. Leaving the splash first cancels it in onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CallingScreenActivity.isNetworkConnected(NewJustSplash.this))
                {
                    Intent intent = new Intent(NewJustSplash.this, FirstActivity.class);
                    startActivity(intent);
                    finish();
                }
                else if (!CallingScreenActivity.isNetworkConnected(NewJustSplash.this))
                {
                    Toast.makeText(getApplicationContext(),"Please Check Your Internet Connection",Toast.LENGTH_LONG).show();
                }
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * All work happens in doInBackground, which returns null, and onPostExecute is empty, so
     * results reach the app only through static fields, the preference editor and Adservices.
     */
    class getResponse extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String result=null;
                URL url = new URL(requestString);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");

                try {
                     result = buildResultString(urlConnection);


                } catch (Exception exp) {
                    Log.e("resultTAG-", exp.getMessage());
                    exp.printStackTrace();
                }
                // The connection is closed whether or not reading succeeded, since read errors are
                // caught just above.
                urlConnection.disconnect();

                Log.e("resultTAG0", result);
                try {
                    // Expects an object whose data array's first element holds string fields; a
                    // missing field makes getString throw, which skips every later assignment,
                    // while fields read before it keep their new values.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray readObject = jsonObject.getJSONArray("data");
                    JSONObject object = readObject.getJSONObject(0);
                    isLongerSupported = object.getString("isLongerSupported");
                    giftLink = object.getString("giftLink");
                    relocationLink = object.getString("relocationLink");
                    String nativeAdUnit = object.getString("nativeAdUnitGgl");
                    String bannerAdUnit = object.getString("bannerAdUnitGgl");
                    String intretitialAdUnit = object.getString("intretitialAdUnitGgl");
                    String adsservice = object.getString("adsservice");
                    String appOpenAdUnit = object.getString("appOpenAdUnitGgl");

                    try {
                        // Has its own try so a missing or bad flag does not stop the ad ids from
                        // being applied.
                        fakeVideoOn = getFakeVideoBool(object.getString("fakeVideoOn"));
                    }
                    catch (Exception e){Log.e("fakeVideo", e.getMessage());}


                    // Codes 1 to 4 pick which ad id to update; a blank value leaves that id as it
                    // was.
                    checkifNotNullandSet(appOpenAdUnit,1);
                    checkifNotNullandSet(nativeAdUnit,2);
                    checkifNotNullandSet(bannerAdUnit,3);
                    checkifNotNullandSet(intretitialAdUnit,4);
                    setadservicelocality(adsservice);
                }
                catch (Exception e)
                {Log.e("resultTAG1", result +" tnm "+ e.toString()); }

            }catch (Exception e){Log.e("resultTAG2", e.getMessage()); }
            return null;
        }

        /**
         * Each case applies the editor at once, so a stored id persists even if a later step
         * throws; a code outside 1 to 4 does nothing.
         */
        private void checkifNotNullandSet(String adsvalue, int i) {
            if (!isBlank(adsvalue)) {
                switch (i) {
                    case 1:
                        AppOpenManager.AD_UNIT_ID = getAdMessage(adsvalue);
                        prefEditor.putString("appOpenAdUnitGgl", AppOpenManager.AD_UNIT_ID);
                        prefEditor.apply();
                        break;
                    case 2:
                        nativeAdUnitGgl = getAdMessage(adsvalue);
                        prefEditor.putString("nativeAdUnitGgl", nativeAdUnitGgl);
                        prefEditor.apply();
                        break;
                    case 3:
                        bannerAdUnitGgl= getAdMessage(adsvalue);
                        prefEditor.putString("bannerAdUnitGgl", bannerAdUnitGgl);
                        prefEditor.apply();
                        break;
                    case 4:
                        intretitialAdUnitGgl = getAdMessage(adsvalue);
                        prefEditor.putString("intretitialAdUnitGgl", intretitialAdUnitGgl);
                        prefEditor.apply();
                        break;
                }

            }
        }

        /**
         * Values starting with "ca" or "/" are used as full ids. Anything else is treated as a
         * short name under the fixed path, e.g. "native1" becomes
         * "/YOUR_AD_MANAGER_NETWORK_CODE/com.ixrino.randomcall.native1".
         */
        private String getAdMessage(String adsvalue) {
            if(adsvalue.startsWith("ca") || adsvalue.startsWith("/")){
                Log.e(TAG, "getAdMessage: "+adsvalue);
                return adsvalue;
            }else {
                Log.e(TAG, "getAdMessage: com.ixrino.randomcall."+adsvalue);
                return String.format("/YOUR_AD_MANAGER_NETWORK_CODE/com.ixrino.randomcall.%s", adsvalue);
            }
        }

        public String buildResultString(HttpURLConnection connection) throws Exception {
            BufferedReader rd ;


            // When the response says gzip, a new reader wraps the connection's input stream in a
            // decompressor and replaces the plain one before anything is read.
            rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            if ("gzip".equals(connection.getContentEncoding())) {
                rd = new BufferedReader(new InputStreamReader(new GZIPInputStream(connection.getInputStream())));
            }

            StringBuffer result = new StringBuffer();
            String line;
            // Lines are joined without separators, which is harmless for JSON because line breaks
            // there are only whitespace.
            while ((line = rd.readLine()) != null) {
                result.append(line);
            }
            rd.close();
            return result.toString();
        }

        @Override
        protected void onPostExecute(String s) {
        }

        /**
         * Returns true for null, empty or all-whitespace input; for example " \t" is blank and "
         * a" is not.
         */
        public boolean isBlank(String s) {

            if (s != null) {
                if (s.length() != 0) {
                    char[] string = s.toCharArray();
                    for (int i = 0; i < string.length; i++) {
                        if (!Character.isWhitespace(string[i])) {
                            return false;
                        }
                    }
                }
            }
            return true;
        }
        /**
         * "aftercall" is tested first, so a value such as "aftercall" sets only aftercall, "on" or
         * "online" sets adsservice, and "off" changes nothing; neither flag is set back to false
         * here.
         */
        private void setadservicelocality(String value) {
            if (!isBlank(value)) {
                if (value.startsWith("aftercall")) {
                    Adservices.aftercall = true;
                } else if (value.startsWith("on")) {
                    Adservices.adsservice = true;
                    Log.d("tanmay3", "setadservicelocality: is true");
                }
            }
        }
    }
    /**
     * Only the exact string "yes" gives true; null, "Yes" or anything else gives false.
     */
    private Boolean getFakeVideoBool(String fakevideo){
        if (fakevideo != null)
            if (fakevideo.equals("yes"))
                return  true;
            else return false;
        else return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // IronSource is told of resume and pause so it can follow this activity's lifecycle after
        // the init in onCreate.
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }
}
