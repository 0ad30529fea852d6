package com.NorsaVex.Bean.Speaker;

/**
 * A session shown as one page of an agenda pager. type holds the session's category name; the
 * sixth argument (end time) is not shown anywhere and is not kept.
 */
public class SpeakerAgendaSessionData {

    private final String id;
    private final String heading;
    private final String start_date;
    private final String start_time;
    private final String type;

    /**
     * Here start_date comes before start_time, unlike Presantation. type is the fifth argument;
     * end_time is the sixth and is dropped.
     */
    public SpeakerAgendaSessionData(String id, String heading, String start_date, String start_time, String type, String end_time) {
        this.id = id;
        this.heading = heading;
        this.start_date = start_date;
        this.start_time = start_time;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getHeading() {
        return heading;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getType() {
        return type;
    }
}
