package com.ixrino.randomcall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

public class SplashActivity extends AppCompatActivity {
    LottieAnimationView gif;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        gif = findViewById(R.id.gif_view);
        gif.enableMergePathsForKitKatAndAbove(true);
        gif.playAnimation();
        // After 6 seconds of animation, AfterSplash is opened. The splash finishes so Back does
        // not return to it. Leaving the splash first cancels it in onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, AfterSplash.class);
                startActivity(intent);
                finish();
            }
        }, 6000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
