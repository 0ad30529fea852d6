/*
 * Binds a list of matchmaking results into a RecyclerView: a non-null item with module id "1"
 * becomes an agenda session card, other non-null items become title and avatar cards, and each
 * null item becomes a loading row. onCreateViewHolder picks the layout from getItemViewType.
 * onBindViewHolder fills the card and sets a click handler that stores the chosen id, pushes the
 * current fragment onto GlobalData.Fragment_Stack and asks MainActivity to load the next fragment.
 * setFilterData and updateList replace the whole backing list.
 */
package com.NorsaVex.Adapter.MatchMaking;

import app.common.util.helpers.SharedHelpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Adapter.Agenda.SessionTypesAdapter;
import com.NorsaVex.Bean.AgendaData.SessionType;
import com.NorsaVex.Bean.MatchMaking.MatchMakingListingData;
import com.NorsaVex.MainActivity;
import com.NorsaVex.R;
import com.NorsaVex.Util.BoldTextView;
import com.NorsaVex.Util.GlobalData;
import com.NorsaVex.Util.SessionManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the generic RecyclerView.ViewHolder type so one adapter can return both the card holder and
 * the loading-row holder.
 */
public class MatchMakingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Backing list, held by reference; null entries count toward getItemCount and are drawn as
     * loading rows.
     */
    public ArrayList<MatchMakingListingData> listingItems;
    /**
     * Rebuilt on every agenda bind, so it only holds the session types of the most recently bound
     * agenda row.
     */
    public ArrayList<SessionType> sessionTypes;
    /**
     * Instance used for the time format setting and for the agenda id; the other click branches
     * write static SessionManager fields instead.
     */
    public SessionManager sessionManager;

    public MatchMakingListAdapter(Context context, ArrayList<MatchMakingListingData> listingItems, SessionManager sessionManager){
        this.context = context;
        this.listingItems = listingItems;
        this.sessionManager = sessionManager;
    }
    @Override
    public int getItemCount() {
        return listingItems.size();
    }

    // A null entry marks the loading row (type 1); real items are type 0
    @Override
    public int getItemViewType(int position) {
        return listingItems.get(position) == null ? 1 : 0;
    }
    /**
     * Inner rather than static because its constructor reads the adapter's context. It holds both
     * the agenda layout and the other layout, and onBindViewHolder shows one and hides the other.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView avatarImage,exhibitorAvatar;
        public TextView titleText, subtitleText,avatarText;
        public FrameLayout logoFrame;
        public RecyclerView typeRecycler;
        public CardView matchCard;
        public LinearLayout agendaLayout,otherLayout, speakerLayout,locationLayout;
        public BoldTextView timeText, sessionNameText,descriptionText,speakerText;
        public TextView locationText;
        public ViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.img_logo);
            exhibitorAvatar = itemView.findViewById(R.id.relayExhibitorLogo);
            titleText = itemView.findViewById(R.id.txt_title);
            subtitleText = itemView.findViewById(R.id.txt_subTitle);
            avatarText = itemView.findViewById(R.id.title_avatar);
            logoFrame = itemView.findViewById(R.id.frame_logo);
            typeRecycler = itemView.findViewById(R.id.recyview_type);
            // Set once per holder, so a bind only has to swap in a new adapter; the session-type
            // chips scroll sideways.
            typeRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            matchCard = itemView.findViewById(R.id.card_matchMaking);
            agendaLayout = itemView.findViewById(R.id.linear_agendaLayout);
            otherLayout = itemView.findViewById(R.id.linear_otherLayout);
            speakerLayout = itemView.findViewById(R.id.linear_speaker);
            locationLayout = itemView.findViewById(R.id.linear_location);
            timeText = itemView.findViewById(R.id.txt_time);
            sessionNameText = itemView.findViewById(R.id.txt_sessionName);
            descriptionText = itemView.findViewById(R.id.txt_desc);
            speakerText = itemView.findViewById(R.id.txt_speakre);
            locationText = itemView.findViewById(R.id.txt_locaton);
        }
    }

    /**
     * Holder for null items; onBindViewHolder leaves it untouched.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View v) {
            super(v);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only card holders are bound, because a loading row has nothing to fill.
        if (holder instanceof ViewHolder){
            ViewHolder myHolder = (ViewHolder) holder;
            final MatchMakingListingData data = listingItems.get(position);

            // For agenda rows this must not be null, since the loop below reads its length.
            JSONArray jsonArray = data.getJsonArray();
            if(data.getStrModuleId().equalsIgnoreCase("1")){
                myHolder.agendaLayout.setVisibility(View.VISIBLE);
                myHolder.otherLayout.setVisibility(View.GONE);
                // Start and end times arrive as 24-hour "HH:mm:ss" strings. For example,
                // "14:05:00" and "15:30:00" show "14:05 - 15:30" when the time format setting is
                // "1", and "02:05 - 03:30" otherwise.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
                try {
                    Date date = sdf.parse(data.getAgendaStartTime());
                    Date enddate = sdf.parse(data.getAgendaEndTime());

                    if (sessionManager.getTimeFormat().equalsIgnoreCase("1")){
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
                        myHolder.timeText.setText(format.format(date)+" - "+format.format(enddate));
                    }else {
                        SimpleDateFormat format = new SimpleDateFormat("hh:mm", Locale.US);
                        myHolder.timeText.setText(format.format(date)+" - "+format.format(enddate));
                    }
                } catch (ParseException e) {
                    // If either time fails to parse, timeText is not set and keeps whatever a
                    // recycled row showed.
                    e.printStackTrace();
                }
                sessionTypes = new ArrayList<>();
                // An empty array, or one with no entry that parses, hides the recycler. A bad
                // entry is skipped, and the entries after it are still added.
                for(int i=0; i<jsonArray.length(); i++){
                    try {
                        JSONObject object=  jsonArray.getJSONObject(i);
                        // Each entry needs both keys, or that entry alone throws JSONException. A
                        // new SessionTypesAdapter over the list so far is set after each good
                        // entry, so the last one set covers every parsed entry.
                        sessionTypes.add(new SessionType(object.getString("type_name"),object.getString("type_color")));
                        SessionTypesAdapter adapter = new SessionTypesAdapter(context,sessionTypes);
                        myHolder.typeRecycler.setVisibility(View.VISIBLE);
                        myHolder.typeRecycler.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The loop only ever makes the recycler visible, so this branch is what hides it
                // again on a recycled holder.
                if (sessionTypes.isEmpty()) {
                    myHolder.typeRecycler.setVisibility(View.GONE);
                }
                // Each optional field sets its visibility both ways, because holders are reused
                // across rows that have the field and rows that lack it.
                if (data.getAgendaHeading().isEmpty()){
                    myHolder.descriptionText.setVisibility(View.GONE);
                }else {
                    myHolder.descriptionText.setVisibility(View.VISIBLE);
                    myHolder.descriptionText.setText(data.getAgendaHeading());
                }
                if (data.getAgendaLocation().equalsIgnoreCase("")){
                    myHolder.locationLayout.setVisibility(View.GONE);
                }else {
                    myHolder.locationLayout.setVisibility(View.VISIBLE);
                    myHolder.locationText.setText(data.getAgendaLocation());
                }
                if (data.getAgendaSpeaker().equalsIgnoreCase("")){
                    myHolder.speakerLayout.setVisibility(View.GONE);
                }else {
                    myHolder.speakerLayout.setVisibility(View.VISIBLE);
                    myHolder.speakerText.setText(data.getAgendaSpeaker());
                }
            }else {
                // Module ids other than 2, 3, 7 and 43 still get their title and subtitle, but
                // their avatar views keep the state from the holder's last bind.
                myHolder.agendaLayout.setVisibility(View.GONE);
                myHolder.otherLayout.setVisibility(View.VISIBLE);

                myHolder.titleText.setText(data.getStrTitle());
                myHolder.subtitleText.setText(data.getStrSubTitle());
                // Modules "2" and "7" use the "attendee" avatar style in the main image view, and
                // hide the exhibitor view that a recycled module "3" row may have shown.
                if ((data.getStrModuleId().equalsIgnoreCase("2"))||
                        (data.getStrModuleId().equalsIgnoreCase("7"))){
                    myHolder.avatarImage.setVisibility(View.VISIBLE);
                    myHolder.exhibitorAvatar.setVisibility(View.GONE);
                    GlobalData.setCheckAvtarImage(context,sessionManager, data.getStrLogo(), SessionManager.getEnable_default_avatar_mobile(),SessionManager.getDefault_avatar_path(),SessionManager.getDefault_avatar_anonymous(),
                            data.getStrTitle(),"", myHolder.avatarImage,myHolder.avatarText, false, "attendee");
                }else if ((data.getStrModuleId().equalsIgnoreCase("3"))|| (data.getStrModuleId().equalsIgnoreCase("43"))){
                    if (data.getStrModuleId().equalsIgnoreCase("3")){
                        myHolder.avatarImage.setVisibility(View.GONE);
                        myHolder.exhibitorAvatar.setVisibility(View.VISIBLE);
                        GlobalData.setCheckAvtarImage(context,sessionManager, data.getStrLogo(), SessionManager.getEnable_default_avatar_mobile(),SessionManager.getDefault_avatar_path(),SessionManager.getDefault_avatar_anonymous(),
                                data.getStrTitle(),"", myHolder.exhibitorAvatar,myHolder.avatarText, false, "Exhi");
                    }else {
                        myHolder.avatarImage.setVisibility(View.VISIBLE);
                        myHolder.exhibitorAvatar.setVisibility(View.GONE);
                        GlobalData.setCheckAvtarImage(context,sessionManager, data.getStrLogo(), SessionManager.getEnable_default_avatar_mobile(),SessionManager.getDefault_avatar_path(),SessionManager.getDefault_avatar_anonymous(),
                                data.getStrTitle(),"", myHolder.avatarImage,myHolder.avatarText, false, "Ehibitor");
                    }
                }
            }
            // The listener captures this row's data, and a click on a module id not listed here
            // does nothing. Each branch stores the id, pushes CURRENT_FRAG onto Fragment_Stack
            // before replacing it, then calls loadFragment, so context must be a MainActivity or
            // the cast throws ClassCastException.
            myHolder.matchCard.setOnClickListener(v -> {
                if (data.getStrModuleId().equalsIgnoreCase("2")){
                    SessionManager.AttenDeeId = data.getStrId();
                    GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                    GlobalData.CURRENT_FRAG = 22;
                    ((MainActivity)context).loadFragment();
                }else if (data.getStrModuleId().equalsIgnoreCase("3")){
                    // Only the exhibitor branch resets temp_Fragment, and it also stores a page id
                    // next to the exhibitor id.
                    GlobalData.temp_Fragment = 0;
                    SessionManager.exhibitor_id = data.getStrId();
                    SessionManager.exhi_pageId = data.getStrExhiPageId();
                    GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                    GlobalData.CURRENT_FRAG = 23;
                    ((MainActivity)context).loadFragment();
                }else if (data.getStrModuleId().equalsIgnoreCase("7")){
                    SessionManager.speaker_id = data.getStrId();
                    GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                    GlobalData.CURRENT_FRAG = 24;
                    ((MainActivity)context).loadFragment();
                }else if (data.getStrModuleId().equalsIgnoreCase("43")){
                    SessionManager.sponsor_id = data.getStrId();
                    GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                    GlobalData.CURRENT_FRAG = 31;
                    ((MainActivity)context).loadFragment();
                }else if (data.getStrModuleId().equalsIgnoreCase("1")){
                    // The agenda id goes through the sessionManager instance setter, unlike the
                    // other branches, which write static fields.
                    sessionManager.setAgenda_Id(data.getAgendaid());
                    GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                    GlobalData.CURRENT_FRAG = 13;
                    ((MainActivity)context).loadFragment();
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 is a real item; any other value, which getItemViewType only ever gives as 1,
        // gets the progress row.
        if (viewType == 0) {
            @SuppressLint("InflateParams") View view = SharedHelpers.inflateView(parent,R.layout.adapter_matchmaking_listingdata, parent, false);
            return new ViewHolder(view);
        } else{
            @SuppressLint("InflateParams") View view = SharedHelpers.inflateView(parent,R.layout.row_progress, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    /**
     * Swaps in the given list by reference and redraws every row at once.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setFilterData(ArrayList<MatchMakingListingData> listing){
        this.listingItems = listing;
        notifyDataSetChanged();
    }
    /**
     * Has the same effect as setFilterData; an exception thrown by the notify call is printed and
     * dropped.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateList(ArrayList<MatchMakingListingData> list) {
        try {
            this.listingItems = list;
            notifyDataSetChanged();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
