/*
 * Lists an exhibitor's attendees as rows with message, request-meeting, see-my-meetings and
 * video-call buttons, and opens attendee details when a row is tapped. Which buttons show depends
 * on session flags, the meetingEnabled value, and whether the row is the logged-in user. A video
 * call runs in steps: the tap is debounced, selectedPosition is recorded, and a busy-status POST
 * (type 1) is sent. Its reply arrives in getVolleyRequestResponse and goes to setStatusBusy. That
 * either shows the server's busy message, or builds a channel id, posts the call (type 0), sends
 * an ExhibitorCall socket message, and starts ExhiVideoCallingActivity. selectedPosition and
 * mLastClickTime are shared across all rows.
 */
package com.NorsaVex.Adapter;

import app.common.util.helpers.SharedHelpers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Activity.ExhiVideoCallingActivity;
import com.NorsaVex.Bean.ExhibitorListClass.ExhibitorDetailAttendeeList;
import com.NorsaVex.MainActivity;
import com.NorsaVex.R;
import com.NorsaVex.Socket.WebSocketClient;
import com.NorsaVex.Util.BoldTextView;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.MyUrls;
import com.NorsaVex.Util.Param;
import com.NorsaVex.Util.SessionManager;
import com.NorsaVex.Util.ToastC;
import com.NorsaVex.Volly.VolleyInterface;
import com.NorsaVex.Volly.VolleyRequest;
import com.NorsaVex.Volly.VolleyRequestResponse;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a VolleyInterface it gets every reply through getVolleyRequestResponse, which tells requests
 * apart by the type number passed when each was made.
 */
public class Adapter_ExhibitorDetailAttendeeList extends RecyclerView.Adapter<Adapter_ExhibitorDetailAttendeeList.ViewHolder>implements VolleyInterface {
    public ArrayList<ExhibitorDetailAttendeeList> attendees;
    public Activity activity;
    /**
     * Built from the activity in the constructor rather than passed in.
     */
    public SessionManager session;
    /**
     * exhibitorId is parsed as an int to build the call channel. A meetingEnabled value of "1"
     * shows the meeting buttons.
     */
    public String exhibitorId="", meetingEnabled;
    /**
     * Written when a video-call button is tapped and read when the busy-status reply arrives, to
     * pick which attendee to call.
     */
    public int selectedPosition = 0;
    /**
     * Shared by the see-meetings, message and video-call buttons on every row. A tap within 1000
     * ms of the last accepted one is dropped: taps at 5000, 5600 and 6100 ms give accept, drop,
     * accept.
     */
    public long mLastClickTime = 0;

    public Adapter_ExhibitorDetailAttendeeList(ArrayList<ExhibitorDetailAttendeeList> attendees, Activity activity, String exhibitorId, String meetingEnabled) {
        this.attendees = attendees;
        this.activity = activity;
        session = new SessionManager(activity);
        this.exhibitorId = exhibitorId;
        this.meetingEnabled = meetingEnabled;

    }

    @Override
    public int getItemCount() {
        return attendees.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ExhibitorDetailAttendeeList attendee = attendees.get(position);

        // First and last name are split over two lines.
        holder.nameText.setText(attendee.getFirstname()+"\n"+attendee.getLastname());
        holder.jobTitleText.setText(attendee.getTitle());

        // A value of "1" shows the message button on other attendees' rows and hides it on the
        // user's own row. Any other value hides it on every row.
        if(session.getattendee_hide_send_message().equalsIgnoreCase("1")){
            if(session.getUserId().equalsIgnoreCase(attendee.getId())){
                holder.messageButton.setVisibility(View.GONE);
            }else {
                holder.messageButton.setVisibility(View.VISIBLE);
            }
        }else {
            holder.messageButton.setVisibility(View.GONE);
        }

        // With meetings enabled, the user's own row gets see-my-meetings and other rows get
        // request-meeting. Otherwise both are hidden.
        if(meetingEnabled.equalsIgnoreCase("1")){
            if(session.getUserId().equalsIgnoreCase(attendee.getId())){
                holder.meetingButton.setVisibility(View.GONE);
                holder.seeMeetingButton.setVisibility(View.VISIBLE);
            }else {
                holder.seeMeetingButton.setVisibility(View.GONE);
                holder.meetingButton.setVisibility(View.VISIBLE);
            }

        }else {
            holder.seeMeetingButton.setVisibility(View.GONE);
            holder.meetingButton.setVisibility(View.GONE);
        }

        // Listeners are reassigned on each bind so they capture this row's attendee and position.
        holder.meetingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static AttenDeeId names the invitee for the meeting screen, and the bundle
                // adds the isFromAttendee flag and the display name.
                SessionManager.AttenDeeId = attendee.getId();
                Bundle bundle=new Bundle();
                bundle.putBoolean("isFromAttendee",true);
                bundle.putString("attendeeName",attendee.getFirstname()+" "+attendee.getLastname());
                GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                // compose meeting screen
                GlobalData.CURRENT_FRAG = 106;
                ((MainActivity) activity).loadFragment(bundle);
            }
        });

        holder.seeMeetingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                // booked meetings screen
                GlobalData.CURRENT_FRAG = 63;
                ((MainActivity) activity).loadFragment();
            }
        });

        holder.messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // A logged-out user gets the login prompt instead of opening the chat.
                if(session.isLogin()) {
                    session.private_senderId = attendee.getId();
                    GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                    // private chat screen
                    GlobalData.CURRENT_FRAG = 67;
                    ((MainActivity) activity).loadFragment();
                }else{
                    session.alertDailogLogin(activity);
                }
           }
        });

        if(attendee.getId().equalsIgnoreCase(session.getUserId())){

            // No video-call button on the user's own row.
            holder.videoCallButton.setVisibility(View.GONE);
        }else {
            holder.videoCallButton.setVisibility(View.VISIBLE);
        }

        holder.videoCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Goes ahead only when no meeting call is marked running ("0"). Otherwise the tap
                // does nothing, though it still resets mLastClickTime.
                if(session.getMeetingVideoCallRunning().equalsIgnoreCase("0")){
                    selectedPosition = position;
                    getExhibitorCallingBusyStatus(attendee.getId());
                }
            }
        });

        holder.wholeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row tap sets AttenDeeId for the details screen and has no debounce.
                SessionManager.AttenDeeId = attendee.getId();
                GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                // attendee details screen
                GlobalData.CURRENT_FRAG = 22;
                ((MainActivity) activity).loadFragment();
            }
        });

        GlobalData.setCheckAvtarImage(activity, session, attendee.getLogo(), SessionManager.getEnable_default_avatar_mobile(), SessionManager.getDefault_avatar_path(),
                SessionManager.getDefault_avatar_anonymous(), attendee.getFirstname(),attendee.getLastname(), holder.attendeeImage, holder.initialsView, false,"attendee");
    }

    /**
     * Sends event, user and session exhibitor id plus the attendee as request type 1. When
     * offline, a toast appears and nothing is sent.
     */
    private void getExhibitorCallingBusyStatus(String attendeeId) {

        if(GlobalData.isNetworkAvailable(activity)) {
            // request type 1: busy status check
            new VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.ExhibitorVideoCallingBusyStatus, Param.sendBusyStatusCalling(session.getEventId(), session.getUserId(), session.getExhibitorId(),attendeeId), 1, false, this);
        }else {
            ToastC.show(activity, activity.getString(R.string.noInernet));
        }
    }

    /**
     * Registers the call for the channel as request type 0. When offline, it only shows a toast.
     */
    public void getExhibitorVideo(String channelID,String attendeeId){
        if(GlobalData.isNetworkAvailable(activity)) {
            // request type 0: start video call
            new VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.ExhiVideoCalling, Param.sendExhibitorVideoCall(session.getEventId(),session.getUserId(),channelID,attendeeId), 0, false, this);
        }else {
            ToastC.show(activity, activity.getString(R.string.noInernet));
        }
    }

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse response) {

        switch (response.type) {

            // The reply is parsed, but success leads to no action; parse failures are logged.
            case 0:  {
                try {
                    JSONObject json = new JSONObject(response.output);
                    if (json.getString("success").equalsIgnoreCase("true")) {
                        // nothing further to do once the call has been registered
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1: {
                try {
                    JSONObject json = new JSONObject(response.output);
                    // Only "success" equal to "true" continues to setStatusBusy. A missing key
                    // throws JSONException, which is caught and logged, so no call starts.
                    if (json.getString("success").equalsIgnoreCase("true")) {
                        setStatusBusy(json.getString("status"), json.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Gives each button text and a 1 px stroke in the session top colour over a white fill. Each
     * background must be a GradientDrawable for the cast to succeed, and an unparseable colour
     * string makes Color.parseColor throw IllegalArgumentException.
     */
    public void styleButtons(ArrayList<BoldTextView> buttons) {
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setTextColor(Color.parseColor(session.getTopBackColor()));
            GradientDrawable drawable = (GradientDrawable) buttons.get(i).getBackground();
            drawable.setColor(activity.getResources().getColor(R.color.white));
            drawable.setStroke(1, Color.parseColor(session.getTopBackColor()));
        }
    }


    public void setStatusBusy(String status,String message){
        // Status "1" means the attendee is busy: the server message is shown in a dialog and no
        // call starts.
        if (status.equalsIgnoreCase("1")){

            new MaterialDialog.Builder(activity)
                    .title(R.string.app_name)
                    .content(message)
                    .canceledOnTouchOutside(true)
                    .positiveText("Ok")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            materialDialog.dismiss();


                        }
                    })
                    .show();

        }else {
            Bundle bundle=new Bundle();


            // The channel id joins user id and exhibitor id with "_". For example, user 120 and
            // exhibitor 35 give channel "120_35", so each pair has its own channel. Non-numeric
            // ids throw NumberFormatException.
            int userNumber=Integer.parseInt(session.getUserId());
            int exhibitorNumber=Integer.parseInt(exhibitorId);
            // Stored before socketSend, which reads exhibitor_id from the session, so the socket
            // message names this exhibitor.
            session.setExhibitorId(exhibitorId);
            String channelId=userNumber+"_"+exhibitorNumber;
            bundle.putString("channel_id", channelId);

            // The names are joined with no separator, e.g. "Ana" and "Lee" give "AnaLee".
            bundle.putString("user_name",attendees.get(selectedPosition).getFirstname()+attendees.get(selectedPosition).getLastname());

            // The call request and socket message both go out before Exhi_Status_Call is set to
            // "0" and the calling screen starts.
            getExhibitorVideo(channelId, attendees.get(selectedPosition).getId());
            socketSend(channelId, attendees.get(selectedPosition).getId());
            session.setExhi_Status_Call("0");
            activity.startActivity(new Intent(activity, ExhiVideoCallingActivity.class).putExtras(bundle));

        }
    }

    /**
     * Builds the ExhibitorCall message addressed to the attendee. Before sending, it records the
     * attendee as Exhi_sender_id and the channel as Exhi_Channel_Id in the session; a
     * JSONException is only logged.
     */
    public void socketSend(String channelID,String attendeeId){
        JSONObject object=new JSONObject();
        try {
            object.put("event", "ExhibitorCall");
            object.put("type","exhibitor_call_status");
            object.put("user_id",session.getUserId());
            object.put("exhibitor_id",session.getExhibitorId());
            object.put("receiver_id",attendeeId);
            object.put("first_name", session.getFirstName());
            object.put("last_name", session.getLastName());
            // For example, "Ana" "Lee" gives the text "Ana Lee\nCalling...".
            object.put("msg", session.getFirstName()+" "+session.getLastName()+"\n"+"Calling...");
            object.put("channel_id", channelID);
            session.setExhi_sender_id(attendeeId);
            session.setExhi_Channel_Id(channelID);
            WebSocketClient.send(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = SharedHelpers.inflateView(parent, R.layout.adapter_exhibitordetail_attendeelist, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Button styling runs once when the holder is created, not on every bind, so buttons keep the
     * top colour the session held at that moment.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public BoldTextView nameText;
        public ImageView attendeeImage;
        public BoldTextView jobTitleText;
        public BoldTextView messageButton, meetingButton, videoCallButton, seeMeetingButton;
        public LinearLayout wholeLayout;
        public TextView initialsView;
        public ViewHolder(View itemView) {
            super(itemView);

            attendeeImage = itemView.findViewById(R.id.attendee_image);
            initialsView = itemView.findViewById(R.id.initialsView);
            nameText = itemView.findViewById(R.id.attendee_name);
            jobTitleText = itemView.findViewById(R.id.attende_jobtitle);
            messageButton = itemView.findViewById(R.id.btn_Message);
            meetingButton = itemView.findViewById(R.id.btn_meeting);
            videoCallButton = itemView.findViewById(R.id.btn_videocall);
            seeMeetingButton = itemView.findViewById(R.id.btn_see_my_meeting);
            wholeLayout = itemView.findViewById(R.id.linear_wholeLayout);

            // Collects the four action buttons so styleButtons can colour them in one pass.
            ArrayList<BoldTextView> boldTextViews = new ArrayList<>();
            boldTextViews.add(messageButton);
            boldTextViews.add(meetingButton);
            boldTextViews.add(videoCallButton);
            boldTextViews.add(seeMeetingButton);
            styleButtons(boldTextViews);
        }
    }
}
