/*
 * Shows attendees as checkbox rows and keeps selectedAttendanceArrayList in step with the ticks,
 * matching attendees by id regardless of case. A null entry becomes a progress row. Each bind
 * ticks the box when check finds the attendee already selected, then installs a listener that adds
 * or removes that attendee. The "Select All" row also writes the all flag, saves the selection as
 * JSON in SessionManager and broadcasts an update action; when ticked, it also returns through
 * MainActivity's back stack. getSelectedList exposes the live selection.
 */
package com.NorsaVex.Adapter.Attendee;

import app.common.util.helpers.SharedHelpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Bean.Attendee.Attendance;
import com.NorsaVex.MainActivity;
import com.NorsaVex.R;
import com.NorsaVex.Util.SessionManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SelectAttendeeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Attendance> attendanceArrayList;
    /**
     * Selection shared with the caller by reference; check, remove and the listener all change it
     * in place.
     */
    public ArrayList<Attendance> selectedAttendanceArrayList;
    public Context context;

    public SessionManager sessionManager;


    public SelectAttendeeAdapter(Context context, List<Attendance> attendanceArrayList, ArrayList<Attendance> selectedAttendanceArrayList) {
        this.context = context;
        this.attendanceArrayList = attendanceArrayList;
        this.selectedAttendanceArrayList = selectedAttendanceArrayList;
        sessionManager = new SessionManager(context);
    }

    /** The notification form's chips: the chosen attendees, shown ticked. */
    public SelectAttendeeAdapter(Context context, ArrayList<Attendance> selectedAttendanceArrayList) {
        // The same list serves as both the rows and the selection, so unticking a row also removes
        // it from the list being displayed.
        this(context, selectedAttendanceArrayList, selectedAttendanceArrayList);
    }
    @Override
    public int getItemViewType(int position) {
        // Null entries map to progress rows, matching the viewType branches in onCreateViewHolder.
        return attendanceArrayList.get(position) == null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return attendanceArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public CheckBox checkBox;

        public ViewHolder(View v) {
            super(v);
            checkBox = v.findViewById(R.id.checkbox) ;
            nameText = v.findViewById(R.id.textName);
            // Holders that are not recyclable are never reused, so the setChecked calls in
            // onBindViewHolder cannot fire a listener left over from another attendee's row.
            setIsRecyclable(false);
        }

    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            View view = SharedHelpers.inflateView(parent, R.layout.item_select_attendee, parent, false);
            return new ViewHolder(view);
        } else {
            View view = SharedHelpers.inflateView(parent, R.layout.row_progress, parent, false);
            return new ProgressViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if(holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            final Attendance attendance = attendanceArrayList.get(position);

            viewHolder.nameText.setText(attendance.getFull_name());

            // The tick is set before the new listener is attached, so this call does not reach
            // that listener.
            if(check(attendance)){
                viewHolder.checkBox.setChecked(true);
            }else {
                viewHolder.checkBox.setChecked(false);

            }


            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                    // The "Select All" row is matched by its name, not its id. Ticked, it clears the
                    // selection, leaves only itself selected, sets the all flag to "1", saves the
                    // list and goes back; unticked, it clears the all flag and saves the list without
                    // it. It then falls through to the normal add or remove below.
                    if (!isChecked && attendance.getFull_name().equalsIgnoreCase("Select All")) {
                        sessionManager.setIsAll("0");
                        remove(attendance);
                        saveAttendeeList(selectedAttendanceArrayList);
                        SharedHelpers.sendBroadcastAction("com.NorsaVex.updateSendNotificationData", context);
                    } else if (attendance.getFull_name().equalsIgnoreCase("Select All")){
                        // Removing the list from itself empties it, leaving Select All as the only
                        // entry once it is added back.
                        selectedAttendanceArrayList.removeAll(selectedAttendanceArrayList);

                        if (!check(attendance)){
                            selectedAttendanceArrayList.add(attendance);
                        }

                        sessionManager.setIsAll("1");

                        saveAttendeeList(selectedAttendanceArrayList);
                        ((MainActivity) context).handleBackStack() ;
                        SharedHelpers.sendBroadcastAction("com.NorsaVex.updateSendNotificationData", context);

                    }
                    // Setting the box to the state it already has fires no second callback,
                    // because CompoundButton only notifies on an actual change.
                    if (isChecked) {
                        viewHolder.checkBox.setChecked(true);
                        // The attendee is added only when not already selected, so the Select All
                        // row added above is not added twice.
                        if (!check(attendance)) {
                            selectedAttendanceArrayList.add(attendance);
                        }

                    } else {
                       viewHolder.checkBox.setChecked(false);
                        remove(attendance);

                    }



                }
            });




        }

    }

    /**
     * Serialises the whole list with Gson and stores the JSON through SessionManager. Only the
     * Select All branches call this, so ticks on other rows stay in memory.
     */
    private void saveAttendeeList(ArrayList<Attendance> attendanceList) {
        Gson gson = new Gson();

        String json = gson.toJson(attendanceList);
        sessionManager.setAttendeeList(json);
    }

    public void updateList(List<Attendance> list){
        try {
            // The rows are replaced by reference but the selection is kept, so ticks carry over to
            // matching ids in the new list.
            this.attendanceArrayList = list ;
            notifyDataSetChanged();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Linear scan comparing ids while ignoring case, so "A1" and "a1" count as the same attendee;
     * an empty selection returns false.
     */
    public Boolean check(Attendance attendee) {
        for (int i =0 ; i< selectedAttendanceArrayList.size(); i++){
            if (selectedAttendanceArrayList.get(i).getId().equalsIgnoreCase(attendee.getId())){
                return  true;
            }
        }
        return  false;
    }


    public void remove(Attendance attendee){
        // Each removal shifts the later items back, so the index steps back with it and of two
        // matches next to each other the second is removed too.
        for (int i =0 ; i< selectedAttendanceArrayList.size(); i++){
            if (selectedAttendanceArrayList.get(i).getId().equalsIgnoreCase(attendee.getId())){
                selectedAttendanceArrayList.remove(selectedAttendanceArrayList.get(i));
                i--;
            }
        }

    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller affect the ticks
     * shown on the next bind.
     */
    public ArrayList<Attendance> getSelectedList() {
        return selectedAttendanceArrayList;
    }

}
