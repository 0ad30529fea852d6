/*
 * Shows each AttendeeGroup as a named checkbox row and keeps selectedGroups, the list the caller
 * passed in, in step with the ticks. The tick state is always derived from whether the group's id
 * is present in that list, checked through indexOf. The list is changed in place, and
 * getSelectedList hands back the same object.
 */
package com.NorsaVex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Bean.AttendeeGroup;
import com.NorsaVex.R;

import java.util.ArrayList;

/**
 * Lists attendee groups with a checkbox each; ticking adds the group to the caller's selected list,
 * unticking removes it. Groups are matched by id.
 */
public class AttandeeGroupAdapter extends RecyclerView.Adapter<AttandeeGroupAdapter.ViewHolder> {

    public Context context;
    /**
     * selectedGroups belongs to the caller and is edited directly, so the caller sees each tick
     * without asking.
     */
    public ArrayList<AttendeeGroup> groups, selectedGroups;

    public AttandeeGroupAdapter(Context context, ArrayList<AttendeeGroup> groups, ArrayList<AttendeeGroup> selectedGroups) {
        this.context = context;
        this.groups = groups;
        this.selectedGroups = selectedGroups;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_attendee, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AttendeeGroup group = groups.get(position);
        holder.nameText.setText(group.getName());
        // The old listener is removed first. Otherwise setChecked on a reused row would fire the
        // listener bound to the previous group and add or remove the wrong entry.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(indexOf(group) >= 0);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The index is looked up again on every change, so ticking a group already
                // selected adds no duplicate, and unticking one not selected removes nothing.
                int index = indexOf(group);
                if (isChecked && index < 0) {
                    selectedGroups.add(group);
                } else if (!isChecked && index >= 0) {
                    selectedGroups.remove(index);
                }
            }
        });
    }

    private int indexOf(AttendeeGroup group) {
        for (int i = 0; i < selectedGroups.size(); i++) {
            // Ids are compared ignoring case, so "G1" and "g1" count as the same group.
            if (selectedGroups.get(i).getId().equalsIgnoreCase(group.getId())) {
                return i;
            }
        }
        // -1 means the group is not selected.
        return -1;
    }

    public ArrayList<AttendeeGroup> getSelectedList() {
        return selectedGroups;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            nameText = itemView.findViewById(R.id.textName);
        }
    }
}
