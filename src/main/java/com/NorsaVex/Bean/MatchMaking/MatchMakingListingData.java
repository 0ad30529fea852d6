/*
 * Turns one JSON element of a match-making list into a flat row object. Every string is read with
 * optString, so a missing key becomes an empty string, and the module id comes from the caller,
 * not from the element. One object carries both the agenda fields and the generic title fields,
 * and which set a screen reads depends on strModuleId.
 */
package com.NorsaVex.Bean.MatchMaking;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One match-making result. Agenda rows (module "1") use the agenda fields; attendee, exhibitor,
 * speaker and sponsor rows use the title, subtitle and logo.
 */
public class MatchMakingListingData {
    public String strModuleId, strId, strTitle, strSubTitle, strLogo, strExhiPageId;
    public String agendaid, agendaHeading, agendaStartTime, agendaEndTime, agendaLocation, agendaSpeaker;
    public JSONArray jsonArray;

    /** Reads one element of the list answer's "list". */
    public MatchMakingListingData(String moduleId, JSONObject o) {
        strModuleId = moduleId;
        strId = o.optString("id");
        // The same "id" key fills both strId and agendaid, so both kinds of row expose the same
        // id.
        agendaid = o.optString("id");
        strTitle = o.optString("title");
        strSubTitle = o.optString("subtitle");
        strLogo = o.optString("logo");
        strExhiPageId = o.optString("page_id");
        agendaHeading = o.optString("heading");
        agendaStartTime = o.optString("start_time");
        agendaEndTime = o.optString("end_time");
        agendaLocation = o.optString("location");
        agendaSpeaker = o.optString("speaker");
        jsonArray = o.optJSONArray("types");
        // optJSONArray gives null when "types" is missing or is not an array. Putting an empty
        // array in its place means a freshly built row's getJsonArray is never null.
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public String getStrModuleId() {
        return strModuleId;
    }

    public String getStrId() {
        return strId;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public String getStrSubTitle() {
        return strSubTitle;
    }

    public String getStrLogo() {
        return strLogo;
    }

    public String getStrExhiPageId() {
        return strExhiPageId;
    }

    public String getAgendaid() {
        return agendaid;
    }

    public String getAgendaHeading() {
        return agendaHeading;
    }

    public String getAgendaStartTime() {
        return agendaStartTime;
    }

    public String getAgendaEndTime() {
        return agendaEndTime;
    }

    public String getAgendaLocation() {
        return agendaLocation;
    }

    public String getAgendaSpeaker() {
        return agendaSpeaker;
    }
}
