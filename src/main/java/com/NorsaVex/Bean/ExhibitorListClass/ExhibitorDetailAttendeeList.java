/*
 * Holder for one exhibitor staff row, filled through the constructor. The five fields are public
 * and not final, so other code can change them directly, and each getter returns whatever its
 * field holds at that moment.
 */
package com.NorsaVex.Bean.ExhibitorListClass;

/**
 * One staff member of an exhibitor.
 */
public class ExhibitorDetailAttendeeList {
    public String id, firstname, lastname, title, logo;

    public ExhibitorDetailAttendeeList(String id, String firstname, String lastname, String title, String logo) {
        this.id = id;
        this.firstname = firstname;
        this.lastname = lastname;
        this.title = title;
        this.logo = logo;
    }

    public String getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }
}
