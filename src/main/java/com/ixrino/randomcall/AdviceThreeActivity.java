/*
 * Displays the third advice page, whose back image triggers the standard back handling;
 * ScreensTest expects that tap to finish the screen without logging an interstitial.
 */
package com.ixrino.randomcall;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Third advice page; its back image goes back.
 */
public class AdviceThreeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_three);
        findViewById(R.id.imgbackkk).setOnClickListener(v -> onBackPressed());
    }
}
