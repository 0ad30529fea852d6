/*
 * Mutable holder for one meeting-room chat message: the sender's account, the message text, a
 * status string and the MeetingRoomUser who sent it.
 */
package com.NorsaVex.Bean.MeetingRoom;

public class MeetingRoomMessageBean {

    public String account;
    public String message;
    public MeetingRoomUser user;
    /**
     * The "" default never survives construction, because the only constructor overwrites it, and
     * a null argument leaves null here.
     */
    public String status = "";


    /**
     * The parameter order puts status before user, which differs from the field order.
     */
    public MeetingRoomMessageBean(String account, String message, String status, MeetingRoomUser user) {
        this.account = account;
        this.message = message;
        this.user = user;
        this.status = status;
    }


    public String getAccount() {
        return account;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public MeetingRoomUser getUser() {
        return user;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser(MeetingRoomUser user) {
        this.user = user;
    }

}
