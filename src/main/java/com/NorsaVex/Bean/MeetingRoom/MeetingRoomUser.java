/*
 * Mutable record of one meeting-room participant: name parts, two identifiers, title, company,
 * logo, a moderator flag and a numeric uid. Every String field starts as "", so the no-argument
 * constructor yields no null strings. The nine-argument constructor stores each value as given, so
 * null can be stored there.
 */
package com.NorsaVex.Bean.MeetingRoom;

public class MeetingRoomUser {

    public String username = "";
    public String firstname = "";
    public String lastname = "";
    public String user_id = "";
    public String title = "";
    public String company_name = "";
    public String logo = "";
    /**
     * The moderator flag is held as text, not as a boolean, so its meaning rests on whatever
     * string is stored.
     */
    public String is_moderator = "";

    /**
     * This integer id is separate from the String user_id and defaults to 0 when it is never set.
     */
    public int uid = 0;


    /**
     * Leaves every field at its initializer, "" for strings and 0 for uid, so the setters are
     * expected to fill the values in.
     */
    public MeetingRoomUser() {
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getIs_moderator() {
        return is_moderator;
    }

    public String getLastname() {
        return lastname;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public int getUid() {
        return uid;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setIs_moderator(String is_moderator) {
        this.is_moderator = is_moderator;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * All nine arguments are positional, and eight of them are Strings, so a swapped pair such as
     * firstname and lastname still compiles.
     */
    public MeetingRoomUser(String username, String firstname, String lastname, String user_id, String title, String company_name, String logo, String is_moderator, int uid) {
        this.username = username;
        this.firstname = firstname;
        this.lastname = lastname;
        this.user_id = user_id;
        this.title = title;
        this.company_name = company_name;
        this.logo = logo;
        this.is_moderator = is_moderator;
        this.uid = uid;
    }
}
