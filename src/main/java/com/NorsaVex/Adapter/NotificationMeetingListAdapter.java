/*
 * Binds a list of meeting notifications to RecyclerView rows and sends the user's replies to the
 * server. onBindViewHolder formats each row's times according to the session's time format. It
 * then shows or hides the block, booking, location, message and status views based on the row's
 * meeting type, its status code and the filter field. Tapping a row's actions leads to a cancel
 * confirmation, a reject dialog built by openDailog, or a direct accept. Each of these posts a
 * VolleyRequest tagged 1, 0 or 7, and getVolleyRequestResponse picks the reply up by that tag and,
 * on success, reloads the notification meeting screen through MainActivity. The dialog and
 * alertDialog fields are shared between the click handlers and that response handler.
 */
package com.NorsaVex.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Bean.NotificationMeeting;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as its own VolleyInterface, so every request it starts reports back to
 * getVolleyRequestResponse on this same instance.
 */
public class NotificationMeetingListAdapter extends RecyclerView.Adapter<NotificationMeetingListAdapter.ViewHolder> implements VolleyInterface {

    /**
     * Serves as the context for dialogs, sessions and requests; the click and response handlers
     * cast it to MainActivity to change screens, so the adapter expects to be hosted there.
     */
    public Activity activity;
    public SessionManager session;
    /**
     * The list passed in is kept as is, not copied, so later changes to it appear once the adapter
     * is notified.
     */
    public ArrayList<NotificationMeeting> meetings;
    /**
     * Compared case-insensitively in onBindViewHolder against all, Accepted, Pending, Rejected and
     * Cancelled; with any other value the block section is hidden and the status views keep what
     * the layout or a recycled row set. A new value only shows after the rows are bound again.
     */
    public  String filter = "all";
    /**
     * Holds the reject dialog most recently built by openDailog; a successful type 0 reply cancels
     * whatever dialog this field holds at that moment.
     */
    public Dialog dialog;
    /**
     * Reassigned each time the cancel confirmation is built; a successful type 1 reply, which
     * comes from cancelRequest, cancels it.
     */
    public AlertDialog alertDialog;

    public NotificationMeetingListAdapter(ArrayList<NotificationMeeting> meetings, Activity activity) {
        this.meetings = meetings;
        this.activity = activity;
        // One SessionManager for the adapter, read on every bind for the time format, time zone
        // fields, ids and roles.
        this.session = new SessionManager(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row to its parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_meeting,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Any exception while binding, such as a time string that will not parse, is caught at the
        // end and only logged, so the views not yet reached keep the state of the row previously
        // bound to this holder.
        try {
            final NotificationMeeting meeting = meetings.get(position);
            // Meeting type 0 marks a block row; every other type is treated as a booking with its
            // own date, time and optional sender time.
            if(!meeting.getMeetingType().equalsIgnoreCase("0")){
                // Booking times are stored with a dash between hours and minutes, so 14-30 parses
                // to 14:30; a time in another shape throws ParseException and ends the binding of
                // this row.
                SimpleDateFormat meetingTimeFormat = new SimpleDateFormat("HH-mm",Locale.US);
                Date date = meetingTimeFormat.parse(meeting.getTime());
                // Time format 1 keeps the 24-hour digits and appends AM or PM from the hour alone:
                // 09-05 is shown as 09:05 AM and 14-30 as 14:30 PM.
                if(session.getTimeFormat().equalsIgnoreCase("1")){
                    String completedate = "";
                    SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm",Locale.US);
                    if(date.getHours()<12){
                        completedate = hourMinuteFormat.format(date)+" AM";
                    }
                    else{
                        completedate =	hourMinuteFormat.format(date)+" PM";
                    }
                    // The row's date line is the meeting date, the formatted time and the
                    // session's time label, joined with a dash and spaces.
                    holder.dateTimeText.setText(meeting.getDate() + " - " + completedate +" "+session.getTimeLabelText());
                    // The sender's own date and time are shown only when the profile has both a
                    // time zone and a region; if either is empty the whole sender line is hidden.
                    if (session.getTimeZoneFromProfile().isEmpty() || session.getTimeZoneFromProfileRegion().isEmpty()){
                        holder.senderTimeLayout.setVisibility(View.GONE);
                    }else{
                        String completedateNew = "";
                        SimpleDateFormat senderTimeFormat = new SimpleDateFormat("HH:mm",Locale.US);
                        // The sender time uses a colon pattern, unlike the booking time, so 18:45
                        // parses and is shown as 18:45 PM followed by the profile's zone
                        // abbreviation.
                        Date dateNew = senderTimeFormat.parse(meeting.getSenderTime());
                        if(dateNew.getHours()<12){
                            completedateNew = hourMinuteFormat.format(dateNew)+" AM";
                        }
                        else{
                            completedateNew =	hourMinuteFormat.format(dateNew)+" PM";
                        }
                        holder.senderTimeLayout.setVisibility(View.VISIBLE);
                        holder.senderTimeText.setText(meeting.getSenderDate() + " - " + completedateNew + " " +  session.getTimeZoneFromProfileAbreviation());
                    }
                }
                else{
                    // In the other time format the sender time is shown exactly as received,
                    // without being parsed again.
                    if (session.getTimeZoneFromProfile().isEmpty() || session.getTimeZoneFromProfileRegion().isEmpty())
                    {
                        holder.senderTimeLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.senderTimeLayout.setVisibility(View.VISIBLE);
                        holder.senderTimeText.setText(meeting.getSenderDate() + " - " + meeting.getSenderTime() + " " +  session.getTimeZoneFromProfileAbreviation());
                    }
                    // The hh and aa pattern turns the parsed 14:30 into 02:30 PM.
                    SimpleDateFormat  dateFormat = new SimpleDateFormat("hh:mm aa",Locale.US);
                    holder.dateTimeText.setText(meeting.getDate()+" - "+dateFormat.format(date)+" "+session.getTimeLabelText());
                }
            }
            else {
                // Block rows never show the sender line, whatever the profile's time zone
                // settings.
                holder.senderTimeLayout.setVisibility(View.GONE);
                SimpleDateFormat senderTimeFormat = new SimpleDateFormat("HH:mm",Locale.US);
                // Block rows take their time from the sender time with a colon pattern. The other
                // time format gives the 12-hour form, as for booking rows.
                Date date = senderTimeFormat.parse(meeting.getSenderTime());
                if(session.getTimeFormat().equalsIgnoreCase("1")){
                    String completedate = "";
                    SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm",Locale.US);
                    if(date.getHours()<12){
                        completedate = hourMinuteFormat.format(date)+" AM";
                    }
                    else{
                        completedate =	hourMinuteFormat.format(date)+" PM";
                    }
                    // Only the start time and a trailing dash are set in the block time view.
                    holder.blockTimeText.setText(completedate + " - ");
                }
                else{
                    holder.blockTimeText.setText(new SimpleDateFormat("hh:mm aa",Locale.US).format(date) + " - ");
                }

            }

            // In the all filter the divider follows the kind of row: block rows show the block
            // section and block divider and hide the booking section, while booking rows do the
            // reverse.
            if (filter.equalsIgnoreCase("all")) {
                holder.meetingDivider.setVisibility(View.VISIBLE);
                holder.blockDivider.setVisibility(View.GONE);
                if(meeting.getMeetingType().equalsIgnoreCase("0")){
                    holder.blockLayout.setVisibility(View.VISIBLE);
                    holder.meetingDivider.setVisibility(View.GONE);
                    holder.blockDivider.setVisibility(View.VISIBLE);
                    holder.bookingLayout.setVisibility(View.GONE);
                }
                else{
                    holder.blockLayout.setVisibility(View.GONE);
                    holder.bookingLayout.setVisibility(View.VISIBLE);
                }

            } else {
                // Every filter other than all hides the block section, so a block row shows
                // nothing of it there.
                holder.blockLayout.setVisibility(View.GONE);
            }

            // The location icon and link are made visible in both branches. Only rows with a map
            // id get a click handler that opens the map; the others drop a recycled row's handler.
            // The location check further down can hide both again.
            if (meeting.getMapLocation().getMapId() == null || meeting.getMapLocation().getMapId().length() == 0) {
                holder.locationIcon.setVisibility(View.VISIBLE);
                holder.viewLocationText.setVisibility(View.VISIBLE);
                // Clearing the listener matters because holders are recycled and could still carry
                // the map handler of an earlier row.
                holder.viewLocationText.setOnClickListener(null);
            }
            else {
                holder.locationIcon.setVisibility(View.VISIBLE);
                holder.viewLocationText.setVisibility(View.VISIBLE);
                // Stores the map id in the session and the coordinates in a static field before
                // the screen change, pushes the current screen number onto the shared stack and
                // selects screen 19.
                holder.viewLocationText.setOnClickListener(v -> {
                    session.setMapid(meeting.getMapLocation().getMapId());
                    SessionManager.Map_coords = meeting.getMapLocation().getCoords();
                    GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                    GlobalData.CURRENT_FRAG = 19;
                    // CURRENT_FRAG was set to 19 just above, so this test is false and the
                    // snackbar is dismissed when one exists.
                    if (GlobalData.CURRENT_FRAG == 115) {
                        GlobalData.snackbar.show();
                    } else {
                        if (GlobalData.snackbar != null) {
                            GlobalData.snackbar.dismiss();
                        }
                    }

                    ((MainActivity) activity).loadFragment();
                });
            }
            // Cancelling needs confirmation: only Yes calls cancelRequest, and No just closes the
            // dialog. Touches outside the dialog do not close it.
            holder.cancelLabel.setOnClickListener(v -> {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Are you sure you would like to cancel the meeting request?");
                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                cancelRequest(meeting);
                            }
                        });

                builder.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                // The dialog goes into the field so that a successful type 1 reply can close it.
                alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            });
            // Builds the same title line the row shows, either "Title at Company" or the title
            // alone, and passes it with the row's ids, time, location and logo to openDailog. A
            // non-empty title also makes the row's own title view visible.
            holder.rejectText.setOnClickListener(v -> {


                String rejectTitle = "";
                if (meeting.getTitle().isEmpty()) {
                    rejectTitle = "";
                } else {
                    holder.titleText.setVisibility(View.VISIBLE);
                    if (!meeting.getCompanyName().isEmpty()) {
                        rejectTitle = meeting.getTitle() + " at " + meeting.getCompanyName();
                    } else {
                        rejectTitle = meeting.getTitle();
                    }
                }
                openDailog(meeting.getFirstname(), meeting.getLastname(), meeting.getTime(), meeting.getLocation(), meeting.getLogo(), rejectTitle, meeting.getRequestId(), meeting.getExhibiotorId(), holder, meeting.getSenderId(), meeting.getReceiverId(), meeting.getExhiUserId(),meeting);
            });
            // The row avatar gets only the first name and an empty last name, while the dialog's
            // call passes both names.
            GlobalData.setCheckAvtarImage(activity, session, meeting.getLogo(), SessionManager.getEnable_default_avatar_mobile(), SessionManager.getDefault_avatar_path(), SessionManager.getDefault_avatar_anonymous(), meeting.getFirstname(), "", holder.avatarImage, holder.avatarInitials, false, "attendee");

            // The "Meeting with" line is hidden only when both names are empty; one name is enough
            // to show it.
            if (meeting.getFirstname().isEmpty() && meeting.getLastname().isEmpty()) {
                holder.meetingWith.setVisibility(View.GONE);
            } else {
                holder.meetingWith.setVisibility(View.VISIBLE);
                holder.meetingWith.setText("Meeting with " + meeting.getFirstname() + " " + meeting.getLastname());

            }

            // This check overrides the location visibility set earlier: an empty location hides
            // the icon and link even for rows with a map id, and their map click handler stays
            // attached.
            if (meeting.getLocation().isEmpty()) {
                holder.viewLocationText.setVisibility(View.GONE);
                holder.locationIcon.setVisibility(View.GONE);
            } else {
                holder.locationIcon.setVisibility(View.VISIBLE);
                holder.viewLocationText.setVisibility(View.VISIBLE);
                // Concatenating with an empty string turns the location into a plain String before
                // it is set.
                holder.viewLocationText.setText("" + meeting.getLocation());
            }
            // The message section is shown only for a non-empty message; both tests catch the same
            // case.
            if (meeting.getMessage().isEmpty()||meeting.getMessage().equalsIgnoreCase("")) {
                holder.messageLayout.setVisibility(View.GONE);
            }
            else {
                holder.messageLayout.setVisibility(View.VISIBLE);
                holder.messageText.setText(meeting.getMessage());
            }


            // Title line, as in the reject handler: "Title at Company" when a company is set, the
            // title alone otherwise, and the view hidden when there is no title.
            String titleLine = "";
            if (meeting.getTitle().isEmpty()) {
                titleLine = "";

                holder.titleText.setVisibility(View.GONE);
            } else {
                holder.titleText.setVisibility(View.VISIBLE);
                if (meeting.getCompanyName().isEmpty()) {
                    titleLine = meeting.getTitle();
                } else {
                    titleLine = meeting.getTitle() + " at " + meeting.getCompanyName();
                }
                holder.titleText.setText(titleLine);
            }

            // Accept sends the reply at once without a dialog; its result comes back as type 7.
            holder.acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performAcceptRequest(meeting);

                }
            });


            // Status codes drive the action views. In the all filter: 1 shows Accepted with
            // Cancel, 2 shows Rejected, 3 and an empty status show Pending with Accept and Reject,
            // 5 puts Cancelled in the pending label, and any other code shows Pending with only
            // Cancel.
            if (filter.equalsIgnoreCase("All")) {
                if (meeting.getStatus().equalsIgnoreCase("1")) {
                    holder.pendingText.setVisibility(View.GONE);
                    holder.acceptButton.setVisibility(View.GONE);
                    holder.feedbackText.setVisibility(View.GONE);
                    holder.acceptedText.setVisibility(View.VISIBLE);
                    holder.rejectText.setVisibility(View.GONE);
                    holder.rescheduleText.setVisibility(View.GONE);
                    holder.rejectedText.setVisibility(View.GONE);
                    holder.cancelLabel.setVisibility(View.VISIBLE);
                    // For virtual meetings the virtual label is hidden; for other meetings it
                    // keeps the visibility it already had.
                    if (meeting.getIsVirtual().equalsIgnoreCase("1")) {
                        holder.virtualMeetingText.setVisibility(View.GONE);
                    }
                } else if (meeting.getStatus().equalsIgnoreCase("2")) {
                    // A rejected request offers no action: every button and label except Rejected
                    // is hidden.
                    holder.cancelLabel.setVisibility(View.GONE);
                    holder.pendingText.setVisibility(View.GONE);
                    holder.acceptButton.setVisibility(View.GONE);
                    holder.feedbackText.setVisibility(View.GONE);
                    holder.acceptedText.setVisibility(View.GONE);
                    holder.virtualMeetingText.setVisibility(View.GONE);
                    holder.rejectText.setVisibility(View.GONE);
                    holder.rescheduleText.setVisibility(View.GONE);
                    holder.rejectedText.setVisibility(View.VISIBLE);
                } else if (meeting.getStatus().equalsIgnoreCase("3")) {
                    holder.cancelLabel.setVisibility(View.GONE);
                    holder.pendingText.setVisibility(View.VISIBLE);
                    holder.pendingText.setText("Pending");
                    holder.acceptButton.setVisibility(View.VISIBLE);
                    holder.feedbackText.setVisibility(View.GONE);
                    holder.rejectText.setVisibility(View.VISIBLE);
                    holder.acceptedText.setVisibility(View.GONE);
                    holder.virtualMeetingText.setVisibility(View.GONE);
                    holder.rescheduleText.setVisibility(View.GONE);
                    holder.rejectedText.setVisibility(View.GONE);
                }
                else if (meeting.getStatus().equalsIgnoreCase("5"))
                {
                    // Cancelled reuses the pending label with its text changed, so later Pending
                    // branches must set the text back, as they do.
                    holder.cancelLabel.setVisibility(View.GONE);
                    holder.pendingText.setVisibility(View.VISIBLE);
                    holder.pendingText.setText("Cancelled");
                    holder.acceptButton.setVisibility(View.GONE);
                    holder.feedbackText.setVisibility(View.GONE);
                    holder.rejectText.setVisibility(View.GONE);
                    holder.acceptedText.setVisibility(View.GONE);
                    holder.virtualMeetingText.setVisibility(View.GONE);
                    holder.rescheduleText.setVisibility(View.GONE);
                    holder.rejectedText.setVisibility(View.GONE);

                }
                else if (meeting.getStatus().equalsIgnoreCase("")) {
                    holder.cancelLabel.setVisibility(View.GONE);
                    holder.pendingText.setVisibility(View.VISIBLE);
                    holder.pendingText.setText("Pending");
                    holder.acceptButton.setVisibility(View.VISIBLE);
                    holder.acceptedText.setVisibility(View.GONE);
                    holder.virtualMeetingText.setVisibility(View.GONE);
                    holder.rejectedText.setVisibility(View.GONE);
                    holder.feedbackText.setVisibility(View.GONE);
                    holder.rescheduleText.setVisibility(View.GONE);
                    holder.rejectText.setVisibility(View.VISIBLE);
                    holder.meetingDivider.setVisibility(View.VISIBLE);
                    holder.bookingLayout.setVisibility(View.VISIBLE);
                } else {
                    // The fallback shows Pending with Cancel and no Accept or Reject.
                    holder.cancelLabel.setVisibility(View.VISIBLE);
                    holder.pendingText.setVisibility(View.VISIBLE);
                    holder.pendingText.setText("Pending");
                    holder.acceptButton.setVisibility(View.GONE);
                    holder.feedbackText.setVisibility(View.GONE);
                    holder.acceptedText.setVisibility(View.GONE);
                    holder.virtualMeetingText.setVisibility(View.GONE);
                    holder.rejectText.setVisibility(View.GONE);
                    holder.rescheduleText.setVisibility(View.GONE);
                    holder.rejectedText.setVisibility(View.GONE);
                }
            } else if (filter.equalsIgnoreCase("Accepted")) {
                holder.blockLayout.setVisibility(View.GONE);
                if (meeting.getStatus().equalsIgnoreCase("1")) {
                    holder.pendingText.setVisibility(View.GONE);
                    holder.acceptButton.setVisibility(View.GONE);
                    holder.acceptedText.setVisibility(View.VISIBLE);
                    holder.meetingDivider.setVisibility(View.VISIBLE);
                    holder.feedbackText.setVisibility(View.GONE);
                    holder.rejectText.setVisibility(View.GONE);
                    holder.rejectedText.setVisibility(View.GONE);
                    holder.bookingLayout.setVisibility(View.VISIBLE);
                    holder.rescheduleText.setVisibility(View.GONE);
                    if (meeting.getIsVirtual().equalsIgnoreCase("1")) {
                        holder.virtualMeetingText.setVisibility(View.GONE);
                    }
                } else {
                    holder.meetingDivider.setVisibility(View.GONE);
                    holder.bookingLayout.setVisibility(View.GONE);

                }

            } else if (filter.equalsIgnoreCase("Pending")) {
                holder.blockLayout.setVisibility(View.GONE);
                if (meeting.getStatus().equalsIgnoreCase("3")) {
                    holder.cancelLabel.setVisibility(View.GONE);
                    holder.pendingText.setVisibility(View.VISIBLE);
                    holder.pendingText.setText("Pending");
                    holder.acceptButton.setVisibility(View.VISIBLE);
                    holder.acceptedText.setVisibility(View.GONE);
                    holder.virtualMeetingText.setVisibility(View.GONE);
                    holder.rejectedText.setVisibility(View.GONE);
                    holder.feedbackText.setVisibility(View.GONE);
                    holder.rejectText.setVisibility(View.VISIBLE);
                    holder.rescheduleText.setVisibility(View.GONE);
                    holder.meetingDivider.setVisibility(View.VISIBLE);
                    holder.bookingLayout.setVisibility(View.VISIBLE);
                } else if (meeting.getStatus().equalsIgnoreCase("")) {
                    holder.cancelLabel.setVisibility(View.GONE);
                    holder.pendingText.setVisibility(View.VISIBLE);
                    holder.pendingText.setText("Pending");
                    holder.acceptButton.setVisibility(View.VISIBLE);
                    holder.acceptedText.setVisibility(View.GONE);
                    holder.virtualMeetingText.setVisibility(View.GONE);
                    holder.rejectedText.setVisibility(View.GONE);
                    holder.feedbackText.setVisibility(View.GONE);
                    holder.rejectText.setVisibility(View.VISIBLE);
                    holder.rescheduleText.setVisibility(View.GONE);
                    holder.meetingDivider.setVisibility(View.VISIBLE);
                    holder.bookingLayout.setVisibility(View.VISIBLE);
                } else if (meeting.getStatus().equalsIgnoreCase("0")) {
                    holder.pendingText.setVisibility(View.VISIBLE);
                    holder.pendingText.setText("Pending");
                    holder.acceptButton.setVisibility(View.GONE);
                    holder.cancelLabel.setVisibility(View.VISIBLE);
                    holder.feedbackText.setVisibility(View.GONE);
                    holder.acceptedText.setVisibility(View.GONE);
                    holder.virtualMeetingText.setVisibility(View.GONE);
                    holder.rejectText.setVisibility(View.GONE);
                    holder.rejectedText.setVisibility(View.GONE);
                    holder.rescheduleText.setVisibility(View.GONE);
                    holder.meetingDivider.setVisibility(View.VISIBLE);
                    holder.bookingLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bookingLayout.setVisibility(View.GONE);
                    holder.meetingDivider.setVisibility(View.GONE);

                }
            } else if (filter.equalsIgnoreCase("Rejected")) {
                holder.blockLayout.setVisibility(View.GONE);
                holder.cancelLabel.setVisibility(View.GONE);
                if (meeting.getStatus().equalsIgnoreCase("2")) {
                    holder.pendingText.setVisibility(View.GONE);
                    holder.acceptButton.setVisibility(View.GONE);
                    holder.feedbackText.setVisibility(View.GONE);
                    holder.rejectedText.setVisibility(View.VISIBLE);
                    holder.acceptedText.setVisibility(View.GONE);
                    holder.virtualMeetingText.setVisibility(View.GONE);
                    holder.meetingDivider.setVisibility(View.VISIBLE);
                    holder.rejectText.setVisibility(View.GONE);
                    holder.rescheduleText.setVisibility(View.GONE);
                    holder.bookingLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bookingLayout.setVisibility(View.GONE);
                    holder.meetingDivider.setVisibility(View.GONE);

                }
            } else if (filter.equalsIgnoreCase("Cancelled")) {
                holder.blockLayout.setVisibility(View.GONE);
                holder.cancelLabel.setVisibility(View.GONE);
                if (meeting.getStatus().equalsIgnoreCase("5")) {
                    holder.pendingText.setText("Cancelled");
                    holder.pendingText.setVisibility(View.VISIBLE);
                    holder.acceptButton.setVisibility(View.GONE);
                    holder.feedbackText.setVisibility(View.GONE);
                    holder.rejectedText.setVisibility(View.GONE);
                    holder.acceptedText.setVisibility(View.GONE);
                    holder.virtualMeetingText.setVisibility(View.GONE);
                    holder.rejectText.setVisibility(View.GONE);
                    holder.cancelLabel.setVisibility(View.GONE);
                    holder.rescheduleText.setVisibility(View.GONE);
                    holder.meetingDivider.setVisibility(View.VISIBLE);
                    holder.bookingLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bookingLayout.setVisibility(View.GONE);
                    holder.meetingDivider.setVisibility(View.GONE);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts every meeting, including rows a filter hides, so adapter positions always match
        // list indexes.
        return meetings.size();
    }

    /**
     * Looks up every row view once when the row is inflated, so binding only changes text,
     * visibility and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView detailText, senderName, dateTimeText, titleText, locationText, acceptButton, messageText, meetingWith, inviteText, addToCalendarText, rejectText, rescheduleText, acceptedText, feedbackText, viewLocationText, blockTimeText, blockTimeLabel, unblockText, rejectedText, virtualMeetingText, avatarInitials, senderTimeText, cancelLabel, pendingText;
        public ImageView avatarImage, locationIcon;
        public LinearLayout blockLayout, messageLayout, bookingLayout, chairLayout, senderTimeLayout;
        public View meetingDivider, blockDivider, blankView;
        public FrameLayout frameProfile;

        public ViewHolder(View itemView) {
            super(itemView);

            frameProfile = itemView.findViewById(R.id.frame_profile);
            cancelLabel = itemView.findViewById(R.id.tvCancel);

            inviteText = itemView.findViewById(R.id.txt_invite);
            senderName = itemView.findViewById(R.id.txt_sendername);
            meetingWith = itemView.findViewById(R.id.txt_mettingwith);

            titleText = itemView.findViewById(R.id.txt_acttitle);
            messageText = itemView.findViewById(R.id.txt_message);
            locationText = itemView.findViewById(R.id.txt_location);
            dateTimeText = itemView.findViewById(R.id.txt_actime);
            avatarInitials = itemView.findViewById(R.id.avtar_nameLetter);
            viewLocationText = itemView.findViewById(R.id.txt_viewLocation);
            addToCalendarText = itemView.findViewById(R.id.txt_addtoCalendar);
            acceptButton = itemView.findViewById(R.id.img_accpet);
            locationIcon = itemView.findViewById(R.id.img_location);
            avatarImage = itemView.findViewById(R.id.img_profile);
            pendingText = itemView.findViewById(R.id.img_pending);
            rejectText = itemView.findViewById(R.id.img_reject);
            rescheduleText = itemView.findViewById(R.id.img_reschedule);
            acceptedText = itemView.findViewById(R.id.img_accpeted);
            feedbackText = itemView.findViewById(R.id.txt_feedback);
            blockLayout = itemView.findViewById(R.id.linear_Block);
            bookingLayout = itemView.findViewById(R.id.linear_meetingboking);
            messageLayout = itemView.findViewById(R.id.linear_message);
            chairLayout = itemView.findViewById(R.id.linear_chair);
            blockTimeText = itemView.findViewById(R.id.txt_timeblock);
            unblockText = itemView.findViewById(R.id.img_unblock);
            rejectedText = itemView.findViewById(R.id.img_rejected);
            meetingDivider = itemView.findViewById(R.id.view_linebottommettingblock);
            blockDivider = itemView.findViewById(R.id.view_linebottomblock);
            blockTimeLabel = itemView.findViewById(R.id.txt_timetextblock);
            detailText = itemView.findViewById(R.id.txt_detail);
            blankView = itemView.findViewById(R.id.blankView);
            virtualMeetingText = itemView.findViewById(R.id.img_virtualMeeting);
            senderTimeText = itemView.findViewById(R.id.txt_time_sender);
            senderTimeLayout = itemView.findViewById(R.id.ll_sender_time);
        }
    }

    /**
     * Opens a full-width reject dialog for one request. The reject section is shown and the accept
     * and reject buttons are hidden, leaving three actions besides the close icon: Unavailable,
     * Send message and Skip. Each action calls performAccept with status 2 and closes the dialog.
     * Send message and Skip then open the suggest-another-time prompt one second later.
     */
    public void openDailog(String firstname, String lastname, String time, String location, String logo, String title, String requestId, String exhibitorId, ViewHolder holder, String senderId, String receiverId, String exhiUserId, NotificationMeeting meeting) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.requestmeeting_acceptreject_dialog);
        // Not cancelable, so the back key does not close it; only the close icon and the three
        // actions do.
        dialog.setCancelable(false);
        // Copies the window's current attributes and changes only the width and height, so the
        // other window settings are kept.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        TextView timeText = dialog.findViewById(R.id.txt_actime);
        EditText comment = dialog.findViewById(R.id.message);
        TextView withText = dialog.findViewById(R.id.txt_meetingwith);
        TextView titleText = dialog.findViewById(R.id.txt_designation);
        TextView avatarInitials = dialog.findViewById(R.id.avtar_nameLetter);
        TextView locationText = dialog.findViewById(R.id.txt_location);
        TextView viewLocationText = dialog.findViewById(R.id.txt_viewLocation);
        LinearLayout rejectLayout = dialog.findViewById(R.id.linear_rejectLayout);
        Button acceptButton = dialog.findViewById(R.id.btn_accept);
        Button btnUnavilable = dialog.findViewById(R.id.btn_Unavailable);
        Button reject = dialog.findViewById(R.id.btn_reject);
        Button skipReject = dialog.findViewById(R.id.btn_skipRejected);
        Button sendMessage = dialog.findViewById(R.id.btn_sendMessage);
        ImageView img_close = dialog.findViewById(R.id.img_close);
        ImageView imgLocationIcon = dialog.findViewById(R.id.img_location);
        ImageView avatarImage = dialog.findViewById(R.id.img_profile);
        rejectLayout.setVisibility(View.VISIBLE);
        acceptButton.setVisibility(View.GONE);
        reject.setVisibility(View.GONE);
        //Dialog button onclick action
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btnUnavilable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unavailable sends flag 1 with no message and skips the follow-up prompt.
                performAccept(requestId, exhibitorId, "2", "", senderId, receiverId, "1", meeting.getLocation());
                dialog.cancel();
            }
        });
        sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty comment keeps the dialog open and shows a toast; nothing is sent.
                if (comment.getText().toString().length() == 0) {
                    ToastC.show(activity, "Please Enter Comment");
                } else {
                    performAccept(requestId, exhibitorId, "2", comment.getText().toString(), senderId, receiverId, "", meeting.getLocation());
                    dialog.cancel();
                    // The prompt is posted to this thread's looper 1000 ms later, after the reject
                    // dialog has closed.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            AlertBoxRedirectRequestMeeting(exhiUserId,exhibitorId);
                        }
                    }, 1000);

                }
            }
        });
        skipReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip sends the same rejection as Send message, but with an empty message and an
                // empty flag.
                performAccept(requestId, exhibitorId, "2", "", senderId, receiverId, "", meeting.getLocation());
                dialog.cancel();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        AlertBoxRedirectRequestMeeting(exhiUserId,exhibitorId);
                    }

                }, 1000);
            }
        });
        // The time is shown as received, without the formatting the row applies.
        timeText.setText(time);

        // The name, title and location rules match the row's: a part is hidden when its text is
        // empty.
        if (firstname.isEmpty() && lastname.isEmpty()) {
            withText.setVisibility(View.GONE);
        } else {
            withText.setVisibility(View.VISIBLE);
            withText.setText("Meeting with" + " " + firstname + " " + lastname);

        }
        if (title.isEmpty()) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
        if (location.isEmpty()) {
            viewLocationText.setVisibility(View.GONE);
            imgLocationIcon.setVisibility(View.GONE);
        } else {
            viewLocationText.setVisibility(View.VISIBLE);
            imgLocationIcon.setVisibility(View.VISIBLE);
            viewLocationText.setText(location);
        }

        // Uses the same avatar helper as the row, but with the last name included.
        GlobalData.setCheckAvtarImage(activity, session, logo, SessionManager.getEnable_default_avatar_mobile(), SessionManager.getDefault_avatar_path(), SessionManager.getDefault_avatar_anonymous(), firstname, lastname, avatarImage, avatarInitials, false, "attendee");


        dialog.show();
    }

    /**
     * Chooses the endpoint and parameters from the session, and the first matching branch wins.
     * With the UID version, the UID endpoint gets the message, flag and location. Role ids
     * containing 6 send only the status. A role id containing 4, or role type 1, uses the attendee
     * endpoint. A role id containing 7 with moderator flag 1 sends the receiver and sender ids
     * instead of a message. When no branch matches, nothing is sent.
     */
    public void performAccept(String id, String uid, String status, String message, String senderId, String receiverId, String flag, String location) {
        // Without a network only a toast is shown.
        if(GlobalData.isNetworkAvailable(activity))
        {
            if (GlobalData.checkForUIDVersion())
            {
                // Type 0 tags the reply, so getVolleyRequestResponse closes the reject dialog on
                // success.
                new VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.attendeeRequestResponseUid, Param.saveOrrejectAttendeeRequestMetting(session.getEventId(), session.getUserId(), id, uid, status, message,flag,location), 0, true, this);
            }
            else if (session.getRole_id().contains("6"))
            {
                new VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.exhibitorRequestResponse, Param.saveOrrejectRequestMetting(session.getEventId(), session.getUserId(), id, uid, status), 0, true, this);
            }
            else if (session.getRole_id().contains("4") || session.getRoleType().equalsIgnoreCase("1")) {
                new VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.attendeeRequestResponse, Param.saveOrrejectAttendeeRequestMetting(session.getEventId(), session.getUserId(), id, uid, status, message,flag,location), 0, true, this);
            }
            else if (session.getRole_id().contains("7") && session.isModerater().equalsIgnoreCase("1"))
            {
                // Moderators reply through their own endpoint, which takes the receiver and sender
                // ids but no message, flag or location.
                new VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.moderatorRequestResponse, Param.saveOrrejectModeratorRequestMetting(session.getEventId(), session.getUserId(), id, receiverId, senderId, status), 0, true, this);
            }
        }
        else
        {
            ToastC.show(activity, activity.getResources().getString(R.string.noInernet));
        }
    }


    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse volleyRequestResponse) {
        // The type selects which dialog is closed: 0 the reject dialog, 1 the cancel confirmation,
        // 7 none. Each case parses the output and reads success as a string. Only when it is true
        // does the case set the notification meeting flag, select screen 110 and reload. Output
        // that is not JSON, or has no success key, throws and is only logged, leaving the screen
        // as it was.
        switch (volleyRequestResponse.type) {
            case 0:
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(volleyRequestResponse.output);
                    // getString also accepts a JSON boolean, so true and "true" both pass the test
                    // below.
                    String status = jsonObject.getString("success");
                    if (status.equalsIgnoreCase("true")) {
                        dialog.cancel();
                        GlobalData.isNotificationMeeting = true;
                        GlobalData.CURRENT_FRAG = 110;
                        ((MainActivity) activity).reloadFragment();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                JSONObject jsonObject1;
                try {
                    jsonObject1 = new JSONObject(volleyRequestResponse.output);
                    String status = jsonObject1.getString("success");
                    if (status.equalsIgnoreCase("true")) {
                        // alertDialog holds the confirmation built by the latest cancel tap on any
                        // row.
                        alertDialog.cancel();
                        GlobalData.isNotificationMeeting = true;
                        GlobalData.CURRENT_FRAG = 110;
                        ((MainActivity) activity).reloadFragment();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 7:
                JSONObject jsonObject2;
                try {
                    jsonObject2 = new JSONObject(volleyRequestResponse.output);
                    String status = jsonObject2.getString("success");
                    if (status.equalsIgnoreCase("true")) {
                        // An accept reply has no dialog to close, since accept was sent straight
                        // from the row.
                        GlobalData.isNotificationMeeting = true;
                        GlobalData.CURRENT_FRAG = 110;
                        ((MainActivity) activity).reloadFragment();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Replaces the list reference and binds every row again; that rebinding also applies the
     * current filter value.
     */
    public void updateList(ArrayList<NotificationMeeting> lst) {
        this.meetings = lst;
        notifyDataSetChanged();
    }

    /**
     * Sends status 1 with an empty message and flag to the attendee endpoint whatever the session
     * role, tagged type 7.
     */
    private void performAcceptRequest(NotificationMeeting model) {
        if(GlobalData.isNetworkAvailable(activity))
        {
            new VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.attendeeRequestResponse, Param.saveOrrejectAttendeeRequestMetting(session.getEventId(), session.getUserId(), model.getRequestId(), model.getExhibiotorId(), "1", "","",model.getLocation()), 7, true, this);
        }
        else
        {
            ToastC.show(activity, activity.getString(R.string.noInernet));
        }
    }

    /**
     * The request id, user, event, meeting time and date go to the delete endpoint; the reply
     * comes back as type 1.
     */
    private void cancelRequest(NotificationMeeting model) {
        new VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.deleteRequest, Param.cancelRequestMeeting(model.getRequestId(), session.getUserId(), session.getEventId(), model.getTime(), model.getDate()), 1, true, this);
    }

    /**
     * Asks whether to suggest another time after a rejection. The positive button puts the
     * exhibitor user id under the key requestmettingID and the exhibitor id into a bundle, pushes
     * the current screen and opens screen 106 with it. The dialog built here is a local variable,
     * so the alertDialog field is left unchanged.
     */
    private void AlertBoxRedirectRequestMeeting(String userid,String exhibitorId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // set title
        builder.setTitle("Meeting Hub");
        // set dialog message
        builder
                .setMessage("Request rejected successfully" + " \n" + "Do you want to suggest another time ?")
                .setCancelable(true)
                .setPositiveButton("Suggest alternative meeting", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Bundle bundle = new Bundle();
                        // The isFromMeeting flag goes with the two ids in the bundle handed to
                        // loadFragment.
                        bundle.putBoolean("isFromMeeting", true);
                        bundle.putString("requestmettingID",userid);
                        bundle.putString("exhibitor_id",exhibitorId);
                        GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                        GlobalData.CURRENT_FRAG = 106;
                        ((MainActivity) activity).loadFragment(bundle);
                        // CURRENT_FRAG is 106 at this point, so the snackbar is dismissed when one
                        // exists.
                        if (GlobalData.CURRENT_FRAG == 115) {
                            GlobalData.snackbar.show();
                        } else {
                            if (GlobalData.snackbar != null) {
                                GlobalData.snackbar.dismiss();
                            }
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = builder.create();
        // show it
        alertDialog.show();
    }
}
