/*
 * Holds one attendee's profile strings plus a selected flag that pickers flip with setSelected.
 * Only selected has a setter; the other fields are set by the constructors. Java serialization and
 * Gson both work on the private fields, so renaming a field means older stored JSON no longer
 * fills it.
 */
package com.NorsaVex.Bean.Attendee;

import java.io.Serializable;

/**
 * One attendee row of the attendee lists and pickers. It is Serializable because lists of it travel
 * in Bundles, and Gson stores the selection as JSON in the session.
 */
public class Attendance implements Serializable {
    private String id;
    private String first_name;
    private String last_name;
    private String company_name;
    private String title;
    private String email;
    private String logo;
    private String type;
    private String full_name;
    private String is_favorites;
    private String status;
    private String extra;
    /**
     * false by default, so rows start unticked unless built with the thirteen-argument constructor
     * or changed through setSelected.
     */
    private boolean selected;

    /**
     * For rows that need only an id and a name; every other string stays null and selected stays
     * false.
     */
    public Attendance(String id, String full_name) {
        this.id = id;
        this.full_name = full_name;
    }

    public Attendance(String id, String first_name, String last_name, String company_name, String title, String email, String logo,
                      String type, String full_name, String is_favorites, String status, String extra) {
        this.id = id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.company_name = company_name;
        this.title = title;
        this.email = email;
        this.logo = logo;
        this.type = type;
        this.full_name = full_name;
        this.is_favorites = is_favorites;
        this.status = status;
        this.extra = extra;
    }

    /**
     * Delegates to the twelve-argument constructor so the field assignments stay in one place,
     * then sets the flag.
     */
    public Attendance(String id, String first_name, String last_name, String company_name, String title, String email, String logo,
                      String type, String full_name, String is_favorites, String status, String extra, boolean selected) {
        this(id, first_name, last_name, company_name, title, email, logo, type, full_name, is_favorites, status, extra);
        this.selected = selected;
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

    public String getCompany_name() {
        return company_name;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getFull_name() {
        return full_name;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
