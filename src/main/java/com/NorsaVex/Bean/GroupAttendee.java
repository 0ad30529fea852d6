package com.NorsaVex.Bean;

import java.io.Serializable;

/**
 * One member of a chat group, an element of the group list's "attendee_ids".
 */
public class GroupAttendee implements Serializable {
    /**
     * There is no default, so getId returns null when no value was set.
     */
    public String Id;

    public String getId() {
        return Id;
    }
}
