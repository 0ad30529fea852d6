/*
 * Mutable entry for one notification listing: a title, message text, a datetime string and three
 * identifiers (module, sub and exhibitor page), all held as Strings that default to "".
 */
package com.NorsaVex.Bean.Notifications;

public class NotificationListingDataNew {

    public String title = "";
    public String message = "";
    /**
     * Kept as raw text, so no date parsing or format check happens in this class.
     */
    public String datetime = "";
    public String module_id = "";
    public String sub_id = "";
    public String exhi_page_id = "";

    /**
     * The title-only constructor leaves the other five fields at "". For example, new
     * NotificationListingDataNew("Alert") has an empty message, datetime and set of ids.
     */
    public NotificationListingDataNew(String title) {
        this.title = title;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getExhi_page_id() {
        return exhi_page_id;
    }

    public String getMessage() {
        return message;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getSub_id() {
        return sub_id;
    }

    public String getTitle() {
        return title;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setExhi_page_id(String exhi_page_id) {
        this.exhi_page_id = exhi_page_id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Assigns all six fields in order, so null arguments replace the "" defaults with null.
     */
    public NotificationListingDataNew(String title, String message, String datetime, String module_id, String sub_id, String exhi_page_id) {
        this.title = title;
        this.message = message;
        this.datetime = datetime;
        this.module_id = module_id;
        this.sub_id = sub_id;
        this.exhi_page_id = exhi_page_id;
    }
}
