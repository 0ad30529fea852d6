/*
 * Takes a JSONArray of rooms, keeps them all in rooms, and shows the subset held in shownRooms. As
 * the SearchView listener it rebuilds shownRooms on every text change and on submit, and only that
 * list drives the row count and binding.
 */
package com.NorsaVex.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The meeting rooms of the event ({id, name, description} each). As the search view's listener it
 * narrows the rows to the names that contain the typed text.
 */
public class MeetingRoomListAdapter extends RecyclerView.Adapter<MeetingRoomListAdapter.ViewHolder> implements SearchView.OnQueryTextListener {

    /**
     * rooms is the full set and is never changed after construction, so each new search starts
     * from every room.
     */
    public ArrayList<JSONObject> rooms = new ArrayList<>();
    public ArrayList<JSONObject> shownRooms = new ArrayList<>();

    public MeetingRoomListAdapter(JSONArray roomArray) {
        for (int i = 0; i < roomArray.length(); i++) {
            rooms.add(roomArray.optJSONObject(i));
        }
        // Before any search, every room is shown.
        shownRooms.addAll(rooms);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting filters the same way as typing.
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String text) {
        shownRooms.clear();
        for (JSONObject room : rooms) {
            // The filter is a case-insensitive substring match: "hall" keeps "Main Hall". Empty
            // text matches every room, so clearing the search brings all of them back. A room
            // without a name reads as "" and only survives an empty search.
            if (room.optString("name").toLowerCase().contains(text.toLowerCase())) {
                shownRooms.add(room);
            }
        }
        notifyDataSetChanged();
        // Returning false leaves the SearchView's own handling of the text in place.
        return false;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting_room, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameText.setText(shownRooms.get(position).optString("name"));
        // A missing description shows as an empty line.
        holder.descriptionText.setText(shownRooms.get(position).optString("description"));
    }

    @Override
    public int getItemCount() {
        return shownRooms.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, descriptionText;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_roomName);
            descriptionText = itemView.findViewById(R.id.txt_roomDescription);
        }
    }
}
