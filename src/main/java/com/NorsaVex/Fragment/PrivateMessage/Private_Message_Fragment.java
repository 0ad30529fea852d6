/*
 * Composes one text message to one or more chosen recipients and sends one server request per
 * recipient. Tapping the recipient field opens PrivateMessageSpeakerAndAttendeeList as a dialog
 * over the static fields. send checks the input and fires the requests. getVolleyRequestResponse
 * counts successes down; after the last one it sends a socket notice per recipient and moves to
 * the conversation screen. The static fields are reset in every onCreateView, so picks from an
 * earlier visit do not carry over.
 */
package com.NorsaVex.Fragment.PrivateMessage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Adapter.PrivateMessage_Sppr_Adapter;
import com.NorsaVex.Bean.PrivateMessage.PrivateMessage_Sppiner;
import com.NorsaVex.MainActivity;
import com.NorsaVex.R;
import com.NorsaVex.Socket.WebSocketClient;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.MyUrls;
import com.NorsaVex.Util.Param;
import com.NorsaVex.Util.SessionManager;
import com.NorsaVex.Util.ToastC;
import com.NorsaVex.Volly.VolleyInterface;
import com.NorsaVex.Volly.VolleyRequest;
import com.NorsaVex.Volly.VolleyRequestResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * New private message: the recipients come from PrivateMessageSpeakerAndAttendeeList, which
 * fills the static fields below; sending posts the text to each recipient and then opens the
 * conversation with the first one (screen 67).
 */
public class Private_Message_Fragment extends Fragment implements VolleyInterface {

    public static TextView spn_user;
    public static ArrayList<PrivateMessage_Sppiner> sppinerArrayList;
    public static PrivateMessage_Sppr_Adapter spprAdapter;
    public static RecyclerView rv_viewUser;
    /**
     * Recipient ids as strings. Its length is the recipient count that both send and the reply
     * handler walk.
     */
    public static JSONArray arrayReqid;

    public EditText messageEdit;
    public Button sendButton;
    public SessionManager session;
    /**
     * The number of replies still to come from the current send, set before the requests go out.
     */
    public int pendingSends;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_private_message, container, false);
        ((MainActivity) getActivity()).setDrawerState(true);
        session = new SessionManager(getActivity());
        spn_user = view.findViewById(R.id.spn_user);
        rv_viewUser = view.findViewById(R.id.rv_viewUser);
        messageEdit = view.findViewById(R.id.edt_private_message);
        sendButton = view.findViewById(R.id.btn_private_send);
        sppinerArrayList = new ArrayList<>();
        arrayReqid = new JSONArray();

        spn_user.setOnClickListener(v -> new PrivateMessageSpeakerAndAttendeeList().show(getChildFragmentManager(), "recipients"));
        sendButton.setOnClickListener(v -> send());
        return view;
    }

    public void send() {
        String message = messageEdit.getText().toString().trim();
        // The checks run in this order, so with no recipients and no text only the recipient toast
        // appears.
        if (arrayReqid.length() == 0) {
            ToastC.show(getActivity(), "Please select a recipient");
        } else if (message.isEmpty()) {
            ToastC.show(getActivity(), "Please Enter Message");
        } else if (!GlobalData.isNetworkAvailable(getActivity())) {
            ToastC.show(getActivity(), getString(R.string.noInernet));
        } else {
            // Example: three recipients set this to 3. Replies count it down to 2, 1 and 0, and
            // only the third successful reply goes on to notify and navigate.
            pendingSends = arrayReqid.length();
            for (int i = 0; i < arrayReqid.length(); i++) {
                // The UID flag picks one of two endpoints; the parameters are the same for both.
                String url = GlobalData.checkForUIDVersion() ? MyUrls.private_messageSendtextUid : MyUrls.private_messageSendtext;
                new VolleyRequest(getActivity(), VolleyRequest.Method.POST, url, Param.private_messageSend(session.getEventId(), session.getUserId(),
                        session.getToken(), message, arrayReqid.optString(i)), 0, true, this);
            }
        }
    }

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse response) {
        try {
            JSONObject jsonObject = new JSONObject(response.output);
            // A refused reply shows the server's message and returns before the count is lowered.
            if (!jsonObject.getString("success").equalsIgnoreCase("true")) {
                ToastC.show(getActivity(), jsonObject.getString("message"));
                return;
            }
            // Pre-decrement: only the reply that brings the count to 0 falls through.
            if (--pendingSends > 0) return;
            for (int i = 0; i < arrayReqid.length(); i++) {
                JSONObject socket = new JSONObject();
                socket.put("event", "Notification");
                socket.put("type", "private_message");
                // One socket notice is sent per recipient, keyed by that recipient's id.
                socket.put("id", arrayReqid.optString(i));
                WebSocketClient.send(socket.toString());
            }
            // The conversation that opens is the first recipient's, even when there were several.
            SessionManager.private_senderId = arrayReqid.optString(0);
            // Pushing this screen first makes loadFragment add a back-stack entry, so back returns
            // here.
            GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
            GlobalData.CURRENT_FRAG = 67;
            ((MainActivity) getActivity()).loadFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
