/*
 * Lets a user type a question for the current Q&A session and posts it to the server, with or
 * without their user id. The session id comes from the session store, while the moderator speaker
 * id and closed-Q&A flag come from the fragment arguments. A successful reply comes back as
 * request type 1. It notifies the socket, shows the server's message, posts an event asking the
 * Q&A list to reload and leaves through the activity's back stack handling.
 */
package com.NorsaVex.Fragment.QandAModule;

import app.common.util.helpers.SharedHelpers;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.NorsaVex.Bean.DefaultLanguage;
import com.NorsaVex.Bean.QAList.EventBusReloadQandAList;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AskQuestionFragment extends Fragment implements VolleyInterface {

    public TextView sendButton;
    public EditText messageInput;
    public CheckBox anonymousCheckBox;
    public SessionManager sessionManager;
    public DefaultLanguage.DefaultLang language;
    public String sessionId = "";
    public Bundle arguments;
    /**
     * moderatorSpeakerId and isClosedQa stay empty unless the arguments carry both of their keys.
     */
    public String moderatorSpeakerId = "";
    public String message = "";
    public String isClosedQa = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.fragment_askquestion, container, false);
        getActivity().setTitle("");
        ((MainActivity) getActivity()).setDrawerState(false);

        variableInitialization(rootView);
        sessionId = sessionManager.getQaSessionId();
        // Both are static on SessionManager, so these values are process-wide rather than tied to
        // this fragment.
        SessionManager.strModuleId = sessionId;
        SessionManager.strMenuId = "50";
        GradientDrawable gradientDrawable = SharedHelpers.createRoundedDrawable(0, 80);

        // Both branches give the send button the same 2px black outline; only the fill and text
        // colours differ. They come from the fundraising colours when getFundrising_status is "1"
        // and from the top bar colours otherwise.
        if (sessionManager.getFundrising_status().equalsIgnoreCase("1")) {
            gradientDrawable.setStroke(2, Color.BLACK);
            SharedHelpers.applyFunTopBackColor(sessionManager, gradientDrawable);
            sendButton.setBackground(gradientDrawable);
            SharedHelpers.applyFunTopTextToText(sessionManager, sendButton);
        } else {
            gradientDrawable.setStroke(2, Color.BLACK);
            SharedHelpers.applyTopBackColor(sessionManager, gradientDrawable);
            sendButton.setBackground(gradientDrawable);
            SharedHelpers.applyTopTextToText(sessionManager, sendButton);
        }

        arguments = getArguments();
        // Both keys must be present; with only one, neither value is read and both fields keep
        // their defaults.
        if (arguments != null && arguments.containsKey("is_closed_qa") && arguments.containsKey("Moderator_speaker_id")) {
            moderatorSpeakerId = arguments.getString("Moderator_speaker_id");
            isClosedQa = arguments.getString("is_closed_qa");
        }
        // Checks run in order: network, non-empty text, then login and the anonymous box; a failed
        // check shows a toast and sends nothing.
        sendButton.setOnClickListener(view -> {

            if (GlobalData.isNetworkAvailable(getActivity())) {
                if (messageInput.getText().length() != 0) {
                    // Captured into the field because both send methods read message rather than
                    // the input view.
                    message = messageInput.getText().toString();

                    if (sessionManager.isLogin()) {
                        if (anonymousCheckBox.isChecked()) {
                            // logged in, but sent without the user id
                            sendMessagewithoutUserId();
                        } else {
                            // logged in, sent with the user id
                            sendMessagewithtUserId();
                        }

                    } else {
                        // A guest's question always goes without a user id, whatever the checkbox
                        // says.
                        sendMessagewithoutUserId();
                    }
                } else {
                    ToastC.show(getActivity(), "Please Enter Message!");
                }
            } else {
                ToastC.show(getActivity(),
                        getResources().getString(R.string.noInernet));
            }

        });


        return rootView;
    }

    private void sendMessagewithoutUserId() {

        // Passes an empty string in the user id slot and is otherwise identical to
        // sendMessagewithtUserId; type 1 routes the reply to case 1 below.
        new VolleyRequest(getActivity(),
                VolleyRequest.Method.POST, MyUrls.qAsendMessage,
                Param.qASendMessage(sessionManager.getEventId(), sessionId, "", moderatorSpeakerId, message, isClosedQa),
                1, true, AskQuestionFragment.this);
    }

    private void sendMessagewithtUserId() {
        new VolleyRequest(getActivity(),
                VolleyRequest.Method.POST, MyUrls.qAsendMessage,
                Param.qASendMessage(sessionManager.getEventId(), sessionId, sessionManager.getUserId(), moderatorSpeakerId, message, isClosedQa),
                1, true, AskQuestionFragment.this);
    }

    private void variableInitialization(View rootView) {
        messageInput = rootView.findViewById(R.id.message_tv);
        anonymousCheckBox = rootView.findViewById(R.id.chk_anonymus);
        sendButton = rootView.findViewById(R.id.btn_send);

        sessionManager = new SessionManager(getActivity());

        Settings.Secure.getString(
                getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        language = sessionManager.getMultiLangString();
        anonymousCheckBox.setText(language.get50Anonymous());
    }

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse response) {

        switch (response.type) {

            case 1:

                try {
                    JSONObject jsonObject = new JSONObject(response.output);

                    // success is read with getString, so a boolean true or the text "true" both
                    // pass; a missing key throws JSONException, which the catch below swallows.
                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {

                        // Only reached on success, so a rejected question is never announced over
                        // the socket.
                        socketSend();

                        ToastC.show(getActivity(), jsonObject.getString("message"));
                        // Posts to the default EventBus so a subscriber to EventBusReloadQandAList
                        // can refresh the list before this screen is popped.
                        EventBus.getDefault().post(new EventBusReloadQandAList(true));
                        ((MainActivity) getActivity()).fragmentBackStackMaintain();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

        }


    }


    // tells the socket that a new question was posted in this session
    public void socketSend() {
        // For session 12 the frame sent is {"event":"Greenroom","type":"qa","id":"12"}; id is a
        // JSON string because sessionId is a String.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event", "Greenroom");
            jsonObject.put("type", "qa");
            jsonObject.put("id", sessionId);

            WebSocketClient.send(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
