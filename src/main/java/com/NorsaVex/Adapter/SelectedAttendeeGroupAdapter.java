/*
 * Shows each chosen attendee group as a one-line chip with its name. It holds the caller's list
 * object itself, so after the caller adds or removes a group it must call a notify method for the
 * chips to match.
 */
package com.NorsaVex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Bean.AttendeeGroup;
import com.NorsaVex.R;

import java.util.ArrayList;

/**
 * The chips of the attendee groups chosen in the notification form, one name per chip.
 */
public class SelectedAttendeeGroupAdapter extends RecyclerView.Adapter<SelectedAttendeeGroupAdapter.ViewHolder> {

    public Context context;
    public ArrayList<AttendeeGroup> groups;

    public SelectedAttendeeGroupAdapter(Context context, ArrayList<AttendeeGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates through the parent's context with attach false, leaving placement to the
        // RecyclerView.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_chip, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes the list directly, so the list must not change without a matching
        // notify call before the next bind.
        holder.nameText.setText(groups.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            // The chip's text view is looked up once per holder, so binding does no view search.
            nameText = itemView.findViewById(R.id.txt_chipName);
        }
    }
}
