package com.NorsaVex.Bean.PrivateMessage;

import com.NorsaVex.Bean.Attendee.Attendance;

import java.util.ArrayList;

/**
 * Posted on the EventBus by the group form (screen 107) back to the attendee picker: a member
 * removed ("Removed", position in selectedAttendeeList), a new selection, or the end of the flow.
 */
public class EventBusReloadGroupData {
    /**
     * Only meaningful for a "Removed" event, where it indexes selectedAttendeeList.
     */
    public int position;
    public String type;
    /**
     * The list is held by reference, so the receiver sees any later change the sender makes to it.
     */
    public ArrayList<Attendance> selectedAttendeeList;
    public boolean isFinished;

    public EventBusReloadGroupData(int position, String type, ArrayList<Attendance> selectedAttendeeList, boolean isFinished) {
        this.position = position;
        this.type = type;
        this.selectedAttendeeList = selectedAttendeeList;
        this.isFinished = isFinished;
    }
}
