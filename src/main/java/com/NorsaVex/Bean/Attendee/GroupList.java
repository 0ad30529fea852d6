/*
 * Maps the group-list JSON for Gson: SerializedName puts the data array into arrayList, and each
 * element becomes a GroupListData. The list starts empty, so an answer without a data key leaves
 * an empty list rather than null.
 */
package com.NorsaVex.Bean.Attendee;

import com.NorsaVex.Bean.GroupAttendee;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The group-list response: {success, total_pages, data:[groups]}.
 */
public class GroupList {
    @SerializedName("data")
    public List<GroupListData> arrayList = new ArrayList<>();

    public List<GroupListData> getArrayList() {
        return arrayList;
    }

    /**
     * One chat group; is_admin is "1" when the signed-in user created it.
     */
    public static class GroupListData implements Serializable {
        /**
         * id alone has no default and stays null when absent; is_admin defaults to "0", so a group
         * without that key reads as not created by the user.
         */
        public String id, name = "", description = "", image = "", is_admin = "0";
        public List<GroupAttendee> attendee_ids = new ArrayList<>();

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public String getIs_admin() {
            return is_admin;
        }

        public List<GroupAttendee> getAttendee_ids() {
            return attendee_ids;
        }
    }
}
