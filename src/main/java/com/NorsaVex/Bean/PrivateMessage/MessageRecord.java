/*
 * Gson target for one chat page. @SerializedName maps the JSON keys onto the fields, and the
 * nested classes describe each message, the group and the private peer. Fields with an initializer
 * keep it when their key is absent, while the others stay null (or 0 for totalPages), so readers
 * must handle a null id, date or time. Only the group classes are Serializable, so only they can
 * be passed as Serializable extras.
 */
package com.NorsaVex.Bean.PrivateMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The "data" object of a chat listing or send response: one page of messages, the page total,
 * and the group's or the peer's details for the header.
 */
public class MessageRecord {

    /**
     * Stays null when the response has no "messages" key, so callers need a null check before
     * looping.
     */
    @SerializedName("messages")
    public List<MessageChat> messages;
    /**
     * Defaults to 0 when the key is absent, because Gson leaves a missing primitive at its
     * default.
     */
    @SerializedName("total_pages")
    public int totalPages;
    @SerializedName("group_details")
    public GroupDetails groupDetails;
    @SerializedName("sender_detail")
    public SenderDetails sender_detail;

    public List<MessageChat> getMessages() {
        return messages;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public GroupDetails getGroupDetails() {
        return groupDetails;
    }

    public SenderDetails getSender_detail() {
        return sender_detail;
    }

    /** One message; an empty message with an image is an image message. */
    public static class MessageChat {
        /**
         * message and image default to "", so the image-message test works even when a key is
         * absent, and is_clickable defaults to "0".
         */
        public String id, sender_id, message = "", image = "", date, time, time_stamp, sendername, is_clickable = "0";
        /**
         * transient makes Gson skip this flag in both directions, so it is only ever set in code
         * through setHeader.
         */
        public transient boolean header;

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }

        public boolean isHeader() {
            return header;
        }

        public void setHeader(boolean header) {
            this.header = header;
        }

        public String getSender_id() {
            return sender_id;
        }

        public String getMessage() {
            return message;
        }

        public String getImage() {
            return image;
        }

        public String getTime_stamp() {
            return time_stamp;
        }

        public String getSendername() {
            return sendername;
        }

        public String getIs_clickable() {
            return is_clickable;
        }
    }

    /** A group chat's header and members (screen 128 reads it). */
    public static class GroupDetails implements Serializable {
        public String id, name = "", description = "", image = "";
        /**
         * The members come from the "attendee_ids" key, and the list is null if that key is
         * missing.
         */
        @SerializedName("attendee_ids")
        public List<GroupMember> attendeeIds;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public List<GroupMember> getAttendeeIds() {
            return attendeeIds;
        }
    }

    /** A member of a group, as listed in "attendee_ids". */
    public static class GroupMember implements Serializable {
        public String Id, Firstname = "", Lastname = "", Logo = "", Title = "", Company_name = "";

        public String getId() {
            return Id;
        }

        public String getFirstname() {
            return Firstname;
        }

        public String getLastname() {
            return Lastname;
        }

        public String getLogo() {
            return Logo;
        }

        public String getTitle() {
            return Title;
        }

        public String getCompany_name() {
            return Company_name;
        }
    }

    /** The peer of a private chat. */
    public static class SenderDetails {
        /**
         * id and module_type have no default and stay null when absent, unlike the display fields,
         * which default to "".
         */
        public String id, module_type, logo = "", sender_name = "", page_id = "", title = "", company_name = "";

        public String getModule_type() {
            return module_type;
        }

        public String getLogo() {
            return logo;
        }

        public String getSender_name() {
            return sender_name;
        }

        public String getId() {
            return id;
        }

        public String getPage_id() {
            return page_id;
        }

        public String getTitle() {
            return title;
        }

        public String getCompany_name() {
            return company_name;
        }
    }
}
