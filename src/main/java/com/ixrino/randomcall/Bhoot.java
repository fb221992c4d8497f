package com.ixrino.randomcall;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a toast built from the native string.
 */
public class Bhoot extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bhoot);

        Toast.makeText(Bhoot.this, "hi "+stringFromJNI(), Toast.LENGTH_LONG).show();

    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public native String stringFromJNI();

    static {
        // Runs when the class is initialized, before any stringFromJNI call; a missing library
        // causes UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }
}
