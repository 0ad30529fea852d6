package com.NorsaVex.Bean;

import java.io.Serializable;

/**
 * An attendee group offered as a notification target (id and name from "attendee_group_list").
 * Serializable for Bundles and kept in the session as Gson JSON.
 */
public class AttendeeGroup implements Serializable {
    /**
     * Saved selections are Gson JSON keyed by these field names, so renaming one loses the stored
     * values.
     */
    public String id = "";
    public String name = "";

    public AttendeeGroup(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
