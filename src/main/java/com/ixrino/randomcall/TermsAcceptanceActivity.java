/*
 * Shows bundled terms of use in a WebView and, once both checkboxes are ticked, records acceptance
 * in shared preferences and moves to SecondActivity. The WebViewClient keeps every link inside the
 * WebView and shows a progress bar from page start until finish or error. The accept listener
 * either saves the flag and finishes, or shows a toast.
 */
package com.ixrino.randomcall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class TermsAcceptanceActivity extends AppCompatActivity {
    public WebView termsWebView;
    public Button acceptButton;
    public ProgressBar progressBar;
    public CheckBox firstCheckBox,secondCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_acceptance);
       termsWebView = findViewById(R.id.termsweb);
       acceptButton = findViewById(R.id.randomvc);
       progressBar = findViewById(R.id.progressbar_webview);
       firstCheckBox = findViewById(R.id.first_check);
       secondCheckBox = findViewById(R.id.second_check);

       // Configure the webview
        termsWebView.getSettings().setJavaScriptEnabled(true);
        // The page comes from the app's assets, and any link it follows loads in this same WebView
        // with these settings.
        termsWebView.getSettings().setSaveFormData(true);
        termsWebView.getSettings().setBuiltInZoomControls(false);

        // set WebViewClient
        termsWebView.setWebViewClient(new TermsWebViewClient());

        // load webUrl
        termsWebView.loadUrl("file:///android_asset/termsofuseRV.html");

        // Changing Background Color Dynamically using Android System's Kind of Resource
        termsWebView.setBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getColor(R.color.rvcallwhitebg) : getResources().getColor(R.color.rvcallwhitebg));

        acceptButton.setOnClickListener(new AcceptClickListener());
    }
    public class AcceptClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // Both boxes must be ticked; otherwise nothing is saved and the toast asks the user to
            // select them.
            if(firstCheckBox.isChecked() && secondCheckBox.isChecked()) {
                final Context applicationContext = getApplicationContext();
                // Acceptance is stored as "tncapplied" in the preferences file named after the
                // package, not in the default preferences, so readers must open that same file.
                // MODE_PRIVATE keeps the file private, and apply writes it in the background.
                applicationContext.getSharedPreferences(applicationContext.getPackageName(), MODE_PRIVATE).edit().putBoolean("tncapplied", true).apply();
                startActivity(new Intent(TermsAcceptanceActivity.this,SecondActivity.class));
                // Finishing removes this screen, so Back from SecondActivity does not return to
                // the terms.
                finish();

            } else
                Toast.makeText(TermsAcceptanceActivity.this, "Select Above Options to Continue", Toast.LENGTH_SHORT).show();
        }
    }
       public class TermsWebViewClient extends WebViewClient {

           @Override
           public final boolean shouldOverrideUrlLoading(WebView view, String url) {
               // Returning true after loading the URL here keeps navigation in this WebView
               // instead of handing it to another app.
               view.loadUrl(url);
               return true;
           }

           @Override
           public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
               super.onPageStarted(webView, url, bitmap);

               // Shown at each page start and hidden again in onPageFinished or onReceivedError.
               progressBar.setVisibility(View.VISIBLE);
           }

           @Override
           public final void onPageFinished(WebView webView, String url) {
               super.onPageFinished(webView, url);

               progressBar.setVisibility(View.GONE);
           }

           @Override
           public final void onReceivedError(WebView webView, WebResourceRequest webReq, WebResourceError webRe) {
               super.onReceivedError(webView, webReq, webRe);
               // Errors hide the bar too, so a failed load does not leave it spinning.
               progressBar.setVisibility(View.GONE);
           }
       }
}
