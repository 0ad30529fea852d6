package com.NorsaVex.Activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.NorsaVex.R;
import com.NorsaVex.Socket.WebSocketClient;
import com.NorsaVex.Util.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Incoming exhibitor video call: shows the caller that the socket listener stored in the session,
 * and answers the caller through the socket (accept, then end; or reject). No video.
 */
public class ExhiVideoCallReceiveActivity extends AppCompatActivity {

    public SessionManager session;
    public TextView callerText, statusText;
    public Button acceptButton, rejectButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhi_video_call_receive);
        session = new SessionManager(this);
        callerText = findViewById(R.id.txt_caller_name);
        statusText = findViewById(R.id.txt_call_status);
        acceptButton = findViewById(R.id.btn_accept_call);
        rejectButton = findViewById(R.id.btn_reject_call);
        // The caller's name comes from the static field that the socket listener fills, not from
        // the intent.
        callerText.setText(SessionManager.user_name_exhi);
        statusText.setText("Incoming video call");

        acceptButton.setOnClickListener(v -> {
            // The answer is sent before the local state changes. The call is marked "1" only after
            // that, and the reject branch sets it back to "0".
            answer("exhibitor_call_receive");
            session.setExhi_Status_Call("1");
            statusText.setText("In call");
            acceptButton.setEnabled(false);
            // From here on, the same button ends the call. Its listener still sends
            // exhibitor_call_reject, stores "0" and finishes.
            rejectButton.setText("End call");
        });
        rejectButton.setOnClickListener(v -> {
            answer("exhibitor_call_reject");
            session.setExhi_Status_Call("0");
            finish();
        });
    }

    /** Tells the caller (receiver_id = the caller's user id) the answer on the call's channel. */
    public void answer(String type) {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "ExhibitorCall");
            json.put("type", type);
            // user_id is this user and receiver_id is the caller, so the reply goes back to
            // whoever rang.
            json.put("user_id", session.getUserId());
            json.put("receiver_id", session.getExhi_sender_id());
            json.put("channel_id", session.getExhi_Channel_Id());
            WebSocketClient.send(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
