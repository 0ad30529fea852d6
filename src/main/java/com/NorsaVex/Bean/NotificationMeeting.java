package com.NorsaVex.Bean;

/**
 * One meeting request as the meeting-request list receives it; filled by Gson from the JSON object
 * whose keys are these field names. Every value defaults to "" so a missing key reads as empty.
 */
public class NotificationMeeting {
    /**
     * Gson fills these fields by name. Renaming any field without changing its JSON key leaves
     * that field at "".
     */
    public String meetingType = "", time = "", date = "", senderTime = "", senderDate = "";
    public String title = "", companyName = "", firstname = "", lastname = "", location = "", logo = "";
    /**
     * exhibiotorId is spelt as the key it is read from. Correcting the spelling alone would leave
     * it empty.
     */
    public String requestId = "", exhibiotorId = "", senderId = "", receiverId = "", exhiUserId = "";
    public String message = "", status = "", isVirtual = "";
    /**
     * Starts filled, so getMapLocation is not null when the object has no mapLocation key.
     */
    public MapLocation mapLocation = new MapLocation();

    /** The map pin of the meeting place; an empty mapId means no map. */
    public static class MapLocation {
        /**
         * Both default to "", so a meeting without a pin gives an empty mapId rather than null.
         */
        public String mapId = "", coords = "";

        public String getMapId() {
            return mapId;
        }

        public String getCoords() {
            return coords;
        }
    }

    public String getMeetingType() { return meetingType; }
    public String getTime() { return time; }
    public String getDate() { return date; }
    public String getSenderTime() { return senderTime; }
    public String getSenderDate() { return senderDate; }
    public String getTitle() { return title; }
    public String getCompanyName() { return companyName; }
    public String getFirstname() { return firstname; }
    public String getLastname() { return lastname; }
    public String getLocation() { return location; }
    public String getLogo() { return logo; }
    public String getRequestId() { return requestId; }
    public String getExhibiotorId() { return exhibiotorId; }
    public String getSenderId() { return senderId; }
    public String getReceiverId() { return receiverId; }
    public String getExhiUserId() { return exhiUserId; }
    public String getMessage() { return message; }
    public String getStatus() { return status; }
    public String getIsVirtual() { return isVirtual; }
    public MapLocation getMapLocation() { return mapLocation; }
}
