/*
 * Launches the video call screen with the typed nickname. When that screen finishes with
 * RESULT_OK, it shows the call duration string the call screen returns.
 */
package com.ixrino.randomcall;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrino.randomcall.webrtccodelab.VideoCallActivity;

/**
 * Starts a random video call under this user's nickname and shows how long the last call lasted.
 */
public class ThirdActivity extends AppCompatActivity {
    /**
     * Request code tying the call result back to this launch; onActivityResult ignores any other
     * code.
     */
    private static final int CALL_REQUEST = 1;
    EditText nickname;
    TextView callTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third);
        nickname = findViewById(R.id.nickname);
        callTime = findViewById(R.id.calltime);
        findViewById(R.id.call).setOnClickListener(v -> {
            Intent intent = new Intent(ThirdActivity.this, VideoCallActivity.class);
            // The nickname goes out under the extra key "meeting_name"; an empty field sends an
            // empty string.
            intent.putExtra("meeting_name", nickname.getText().toString());
            startActivityForResult(intent, CALL_REQUEST);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CALL_REQUEST && resultCode == RESULT_OK && data != null) {
            // A result without the "calltimer" extra yields null, which TextView shows as empty
            // text.
            callTime.setText(data.getStringExtra("calltimer"));
        }
    }
}
