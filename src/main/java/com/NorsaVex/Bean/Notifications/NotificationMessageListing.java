package com.NorsaVex.Bean.Notifications;

/**
 * Mutable row for a message listing that can describe either a single sender or a group. It
 * carries sender name parts, sender id, logo, company, title and unread count, group id, name,
 * image and description, an is_group flag and an Id. Every field is a String with no initializer,
 * so any field left unassigned is null.
 */
public class NotificationMessageListing {

    /**
     * Several fields use capitalised names (Sendername, Sender_id, Senderlogo, Company_name,
     * Title, Id), which differ in case from their getter and setter names.
     */
    public String Sendername;
    public String str_lastname;
    public String Sender_id;
    public String Senderlogo;
    /**
     * The count is stored as text, so nothing here checks that it holds a number.
     */
    public String unread_count;
    public String Company_name;
    public String Title;
    public String group_id;
    public String image;
    public String description;
    public String group_name;
    /**
     * The group flag is a String, not a boolean, so telling group rows from sender rows depends on
     * its text.
     */
    public String is_group;
    public String Id;

    /**
     * Takes thirteen positional Strings in field order, where senderId fills Sender_id and id
     * fills Id. A swapped argument compiles silently.
     */
    public NotificationMessageListing(String sendername, String str_lastname, String senderId, String senderlogo, String unread_count, String company_name, String title, String group_id, String image, String description, String group_name, String is_group, String id) {
        // Plain assignment works here because the parameter sendername differs in case from the
        // field Sendername. Lower-case parameters such as str_lastname shadow their fields and
        // therefore need this.
        Sendername = sendername;
        this.str_lastname = str_lastname;
        Sender_id = senderId;
        Senderlogo = senderlogo;
        this.unread_count = unread_count;
        Company_name = company_name;
        Title = title;
        this.group_id = group_id;
        this.image = image;
        this.description = description;
        this.group_name = group_name;
        this.is_group = is_group;
        Id = id;
    }

    public String getCompany_name() {
        return Company_name;
    }

    public String getDescription() {
        return description;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getId() {
        return Id;
    }

    public String getImage() {
        return image;
    }

    public String getIs_group() {
        return is_group;
    }

    public String getSender_id() {
        return Sender_id;
    }

    public String getSenderlogo() {
        return Senderlogo;
    }

    public String getSendername() {
        return Sendername;
    }

    public String getStr_lastname() {
        return str_lastname;
    }

    public String getTitle() {
        return Title;
    }

    public String getUnread_count() {
        return unread_count;
    }

    public void setCompany_name(String company_name) {
        Company_name = company_name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    /**
     * Assigns the capitalised field Id, since the parameter id is a different name and does not
     * shadow it.
     */
    public void setId(String id) {
        Id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_group(String is_group) {
        this.is_group = is_group;
    }

    public void setSender_id(String sender_id) {
        Sender_id = sender_id;
    }

    public void setSenderlogo(String senderlogo) {
        Senderlogo = senderlogo;
    }

    public void setSendername(String sendername) {
        Sendername = sendername;
    }

    public void setStr_lastname(String str_lastname) {
        this.str_lastname = str_lastname;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * Accepts any text, including null, without validating it as a count.
     */
    public void setUnread_count(String unread_count) {
        this.unread_count = unread_count;
    }
}
