package com.NorsaVex.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.NorsaVex.R;
import com.NorsaVex.Util.SessionManager;

/**
 * The outgoing exhibitor video call: who is called, on which channel, and whether the callee has
 * answered (the socket listener stores "1" in Exhi_Status_Call on accept, "0" on reject, and
 * broadcasts com.NorsaVex.setStatusCalling through GlobalData.setStatusCalling). The video itself is a
 * device and renderer matter and is not drawn. End call leaves the screen.
 * Extras: channel_id, user_name.
 */
public class ExhiVideoCallingActivity extends AppCompatActivity {
    public SessionManager sessionManager;
    public TextView nameText, statusText, channelText;
    public Button endCallButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhi_video_calling);
        sessionManager = new SessionManager(this);
        nameText = findViewById(R.id.txt_callName);
        statusText = findViewById(R.id.txt_callStatus);
        channelText = findViewById(R.id.txt_callChannel);
        endCallButton = findViewById(R.id.btn_endCall);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            nameText.setText(extras.getString("user_name", ""));
            channelText.setText(extras.getString("channel_id", ""));
        }
        endCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the stored status to "0" before leaving means a later showStatus reads
                // this call as not connected.
                sessionManager.setExhi_Status_Call("0");
                finish();
            }
        });
    }

    /**
     * The broadcast carries no data. The receiver only rereads the stored status.
     */
    public BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showStatus();
        }
    };

    public void showStatus() {
        // Only the exact value "1" shows Connected. "0", null or any other value shows Calling...
        statusText.setText("1".equals(sessionManager.getExhi_Status_Call()) ? "Connected" : "Calling...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only while the screen is resumed. showStatus runs right after
        // so that a status change made while paused, when no broadcast reached here, is still
        // shown.
        registerReceiver(statusReceiver, new IntentFilter("com.NorsaVex.setStatusCalling"));
        showStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This must mirror the registration in onResume. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(statusReceiver);
    }
}
