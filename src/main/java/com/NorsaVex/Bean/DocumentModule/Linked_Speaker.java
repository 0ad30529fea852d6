/*
 * Immutable holder for one linked speaker. The constructor sets five final strings once and the
 * getters only read them back, so a changed speaker needs a new object.
 */
package com.NorsaVex.Bean.DocumentModule;

/**
 * A speaker linked to a document. user_id holds the speaker id that the speaker screen opens.
 */
public class Linked_Speaker {

    private final String user_id;
    private final String logo;
    private final String first_name;
    private final String last_name;
    private final String speakerCategory;

    /**
     * All five arguments are strings taken by position, so swapping first_name and last_name still
     * compiles and is stored as given.
     */
    public Linked_Speaker(String user_id, String logo, String first_name, String last_name, String speakerCategory) {
        this.user_id = user_id;
        this.logo = logo;
        this.first_name = first_name;
        this.last_name = last_name;
        this.speakerCategory = speakerCategory;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getLogo() {
        return logo;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getSpeakerCategory() {
        return speakerCategory;
    }
}
