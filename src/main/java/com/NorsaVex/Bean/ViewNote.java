/*
 * Holder for one note row that keeps five final display strings from a ten-argument constructor.
 */
package com.NorsaVex.Bean;

/**
 * One of the user's notes, as the notes list reply gives it. Only what the list shows is kept.
 */
public class ViewNote {

    private final String heading;
    private final String description;
    private final String created_at;
    private final String title;
    private final String is_custom_title;

    /**
     * id, organisor_id, menu_id, module_id and is_cms are accepted but dropped, so they cannot be
     * read back from the object. Callers still have to pass all ten arguments in this order.
     */
    public ViewNote(String id, String heading, String description, String created_at, String organisor_id,
                    String title, String menu_id, String module_id, String is_custom_title, String is_cms) {
        this.heading = heading;
        this.description = description;
        this.created_at = created_at;
        this.title = title;
        this.is_custom_title = is_custom_title;
    }

    public String getHeading() {
        return heading;
    }

    public String getDescription() {
        return description;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getTitle() {
        return title;
    }

    public String getIs_custom_title() {
        return is_custom_title;
    }
}
