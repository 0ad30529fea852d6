/*
 * Holds one attendee as the group form's picker shows it, with ischeck marking a ticked row. The
 * fields are public, so code can read or set them directly as well as through the accessors.
 */
package com.NorsaVex.Bean.Attendee;

/**
 * A row of the group form's attendee picker.
 */
public class GroupAttendeeList {
    public String id, first_name, last_name, company, title, email, logo;
    public boolean ischeck;

    /**
     * Parameters are camelCase while the fields keep underscores; the order is id, first name,
     * last name, company, title, email, logo, then the tick.
     */
    public GroupAttendeeList(String id, String firstName, String lastName, String company, String title, String email, String logo, boolean isCheck) {
        this.id = id;
        this.first_name = firstName;
        this.last_name = lastName;
        this.company = company;
        this.title = title;
        this.email = email;
        this.logo = logo;
        this.ischeck = isCheck;
    }

    public String getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getLogo() {
        return logo;
    }

    public boolean Ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
