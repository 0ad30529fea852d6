/*
 * Lists other attendees' free meeting slots and sends a meeting request for a chosen slot. Binding
 * gives each row's button a MeetingRequestClickListener built with this adapter, the shared
 * message field and the slot's receiver, date and time. onMeetingRequestClick posts the request
 * through VolleyRequest with this adapter as the VolleyInterface, and the answer comes back in
 * getVolleyRequestResponse, which toasts the server message and, on success, switches screens
 * through the shared GlobalData fragment stack.
 */
package com.NorsaVex.Adapter.RequestMetting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.meeting.MeetingRequestClickListener;

import com.NorsaVex.MainActivity;
import com.NorsaVex.R;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.MyUrls;
import com.NorsaVex.Util.Param;
import com.NorsaVex.Util.SessionManager;
import com.NorsaVex.Util.ToastC;
import com.NorsaVex.Volly.VolleyInterface;
import com.NorsaVex.Volly.VolleyRequest;
import com.NorsaVex.Volly.VolleyRequestResponse;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The free meeting slots of other attendees, each with a "Request" button. Its click
 * (MeetingRequestClickListener) sends the meeting request with the message typed above the list,
 * then opens the meeting requests (screen 110), where the new request shows as pending.
 * Each slot is a JSON object {receiver_id, name, date, time}.
 */
public class Adapter_RequestMeetingCommon_Uid extends RecyclerView.Adapter<Adapter_RequestMeetingCommon_Uid.ViewHolder> implements VolleyInterface {

    public Activity activity;
    public ArrayList<JSONObject> slots;
    public EditText messageEdit;
    public SessionManager session;

    public Adapter_RequestMeetingCommon_Uid(Activity activity, ArrayList<JSONObject> slots, EditText messageEdit) {
        this.activity = activity;
        this.slots = slots;
        this.messageEdit = messageEdit;
        // SessionManager supplies the event id and user id placed in each request.
        this.session = new SessionManager(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_request_meeting_slot, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JSONObject slot = slots.get(position);
        holder.nameText.setText(slot.optString("name"));
        // optString gives an empty string for a missing key, so a slot without a date shows " - "
        // followed by the time.
        holder.timeText.setText(slot.optString("date") + " - " + slot.optString("time"));
        // A new listener is set on every bind, replacing the one left from the slot this recycled
        // row showed before.
        holder.requestButton.setOnClickListener(new MeetingRequestClickListener(this, messageEdit, slot.optString("receiver_id"), slot.optString("date"), slot.optString("time")));
    }

    /** Sends the request for one slot: the receiver, the slot's date and time, and the message. */
    public void onMeetingRequestClick(EditText editText, String receiverId, String date, String time, View view) {
        // Without a connection no request is made; only a toast shows.
        if (GlobalData.isNetworkAvailable(activity)) {
            // The message is read when this method runs, not at bind time, so text typed after the
            // list appeared is sent; passing this adapter as the listener routes the answer to
            // getVolleyRequestResponse.
            new VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.requestMeeting, Param.requestMeeting(session.getEventId(), session.getUserId(), receiverId, date, time, editText.getText().toString()), 0, true, this);
        } else {
            ToastC.show(activity, activity.getString(R.string.noInernet));
        }
    }

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse volleyRequestResponse) {
        try {
            JSONObject object = new JSONObject(volleyRequestResponse.output);
            ToastC.show(activity, object.getString("message"));
            // success is compared as text, ignoring case, so "TRUE" counts; a missing message key
            // throws before any toast, while a missing success key throws after the toast.
            if (object.getString("success").equalsIgnoreCase("true")) {
                // The current screen id is pushed before CURRENT_FRAG is overwritten with 110,
                // then loadFragment runs with an empty Bundle; activity must be a MainActivity or
                // the cast throws ClassCastException.
                GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                GlobalData.CURRENT_FRAG = 110;
                ((MainActivity) activity).loadFragment(new Bundle());
            }
        } catch (Exception e) {
            // A malformed answer, a missing key or a failed cast ends here with only a stack trace
            // and no screen change.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return slots.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, timeText;
        public Button requestButton;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_slotName);
            timeText = itemView.findViewById(R.id.txt_slotTime);
            requestButton = itemView.findViewById(R.id.btn_requestSlot);
        }
    }
}
