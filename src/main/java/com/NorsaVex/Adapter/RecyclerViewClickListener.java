package com.NorsaVex.Adapter;

import android.view.View;

import com.NorsaVex.Bean.Attendee.Attendance;

/**
 * Row clicks of the attendee lists: an attendee with what happened to it ("selected",
 * "unSelected", "AddMore"), or a view with its position and item.
 */
public interface RecyclerViewClickListener {
    /**
     * Both overloads must be implemented, even by a screen that uses only one.
     */
    void onItemClick(Attendance attendance, int pos, String selection);

    void onItemClick(View view, int pos, Object object);
}
