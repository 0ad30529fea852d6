// Stands in for the event server's notification and meeting endpoints: notifications, message notifications,
// the attendee picker's list, meeting requests and their slots, meeting rooms. State: the lists of seed/notifications_meetings.json.
package stubserver;

import static stubserver.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class NotificationMeetingEndpoints {

    public static void register() {
        Store.current.load("notifications_meetings.json");
        EventServer.register("get_notification_detail", NotificationMeetingEndpoints::notificationDetail);
        EventServer.register("send_notification", NotificationMeetingEndpoints::sendNotification);
        EventServer.register("getnotificationListing", NotificationMeetingEndpoints::notificationListing);
        EventServer.register("getPrivateUnreadAllMessageList", NotificationMeetingEndpoints::messageNotifications);
        EventServer.register("getMeassageDeleteSwipe", NotificationMeetingEndpoints::deleteMessageNotification);
        EventServer.register("getNotificationMeetingList", NotificationMeetingEndpoints::meetingRequests);
        EventServer.register("attendeeRequestResponse", NotificationMeetingEndpoints::respondToRequest);
        EventServer.register("attendeeRequestResponseUid", NotificationMeetingEndpoints::respondToRequest);
        EventServer.register("exhibitorRequestResponse", NotificationMeetingEndpoints::respondToRequest);
        EventServer.register("moderatorRequestResponse", NotificationMeetingEndpoints::respondToRequest);
        EventServer.register("deleteRequest", NotificationMeetingEndpoints::cancelRequest);
        EventServer.register("getMeetingSlots", NotificationMeetingEndpoints::meetingSlots);
        EventServer.register("requestMeeting", NotificationMeetingEndpoints::requestMeeting);
        EventServer.register("getMeetingRoomList", NotificationMeetingEndpoints::meetingRooms);
    }

    static Store store() {
        return EventServer.store();
    }

    static boolean eventExists(Req r) {
        return store().find("events", "event_id", r.p("eventId")) != null;
    }

    /** The users of the event, but the one who asks. */
    static List<JsonObject> otherUsers(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : rows("users")) {
            if (s(u, "event_id").equals(r.p("eventId")) && !s(u, "Id").equals(r.p("userId"))) out.add(u);
        }
        return out;
    }

    /** get_notification_detail(eventId): the form's groups, modules and expiration times. */
    static Object notificationDetail(Req r) {
        if (!eventExists(r)) return answer(false, "Event not found");
        JsonObject data = new JsonObject();
        JsonArray groups = new JsonArray();
        for (JsonObject g : rows("notification_groups")) {
            JsonObject row = new JsonObject();
            row.addProperty("id", s(g, "id"));
            row.addProperty("group_name", s(g, "group_name"));
            groups.add(row);
        }
        data.add("attendee_group_list", groups);
        data.add("module", store().list("notification_modules"));
        data.add("expiration_time", store().list("expiration_times"));
        JsonObject res = answer(true, "Notification data");
        res.add("data", data);
        return res;
    }

    /** send_notification: stores one notification for each recipient (all, the chosen attendees, or the groups' members). */
    static Object sendNotification(Req r) {
        if (!eventExists(r)) return answer(false, "Event not found");
        if (r.p("title").isEmpty() || r.p("message").isEmpty()) return answer(false, "Title and message are required");
        if (r.p("moduleId").isEmpty() || r.p("expirationTime").isEmpty()) return answer(false, "Module and expiration time are required");
        if (r.p("instantFlag").equals("0") && r.p("scheduledDateTime").isEmpty()) return answer(false, "A scheduled notification needs its date and time");
        Set<String> to = new LinkedHashSet<>();
        JsonArray ids = r.p("attendeeIds").isEmpty() ? new JsonArray() : JsonParser.parseString(r.p("attendeeIds")).getAsJsonArray();
        if (r.p("isAll").equals("1")) {
            for (JsonObject u : otherUsers(r)) to.add(s(u, "Id"));
        } else if (r.p("groupFlag").equals("1")) {
            for (JsonElement id : ids) {
                JsonObject g = store().find("notification_groups", "id", id.getAsString());
                if (g != null) for (JsonElement m : g.getAsJsonArray("members")) to.add(m.getAsString());
            }
        } else {
            for (JsonElement id : ids) if (user(id.getAsString()) != null) to.add(id.getAsString());
        }
        if (to.isEmpty()) return answer(false, "No recipients");
        String when = r.p("instantFlag").equals("1") ? new SimpleDateFormat("yyyy/M/d H:m").format(new Date()) : r.p("scheduledDateTime");
        for (String userId : to) {
            JsonObject n = new JsonObject();
            n.addProperty("id", String.valueOf(store().nextId()));
            n.addProperty("event_id", r.p("eventId"));
            n.addProperty("user_id", userId);
            n.addProperty("title", r.p("title"));
            n.addProperty("message", r.p("message"));
            n.addProperty("datetime", when);
            n.addProperty("module_id", r.p("moduleId"));
            n.addProperty("sub_id", "");
            n.addProperty("exhi_page_id", "");
            n.addProperty("expiration", r.p("expirationTime"));
            store().list("notifications").add(n);
        }
        return answer(true, "Notification sent to " + to.size() + " attendee" + (to.size() == 1 ? "" : "s"));
    }

    /** getnotificationListing(eventId, userId, page): the user's notifications, newest first, 10 a page. */
    static Object notificationListing(Req r) {
        if (!eventExists(r)) return answer(false, "Event not found");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject n : rows("notifications")) {
            if (s(n, "event_id").equals(r.p("eventId")) && s(n, "user_id").equals(r.p("userId"))) mine.add(0, n);
        }
        JsonArray data = new JsonArray();
        for (JsonObject n : page(mine, r.i("page"))) {
            JsonObject row = new JsonObject();
            for (String k : new String[]{"title", "message", "datetime", "module_id", "sub_id", "exhi_page_id"}) row.addProperty(k, s(n, k));
            data.add(row);
        }
        JsonObject res = answer(true, mine.size() + " notifications");
        res.addProperty("total_pages", pages(mine.size()));
        res.add("data", data);
        return res;
    }

    /** getPrivateUnreadAllMessageList(eventId, userId, page, token): the user's conversations with their unread counts. */
    static Object messageNotifications(Req r) {
        if (!eventExists(r)) return answer(false, "Event not found");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : rows("message_notifications")) {
            if (s(m, "event_id").equals(r.p("eventId")) && s(m, "user_id").equals(r.p("userId"))) mine.add(m);
        }
        JsonArray messages = new JsonArray();
        for (JsonObject m : page(mine, r.i("page"))) {
            JsonObject sender = user(s(m, "sender_id"));
            JsonObject row = new JsonObject();
            row.addProperty("Sendername", sender == null ? "" : s(sender, "Firstname"));
            row.addProperty("Lastname", sender == null ? "" : s(sender, "Lastname"));
            row.addProperty("sender_id", s(m, "sender_id"));
            row.addProperty("Senderlogo", sender == null ? "" : s(sender, "Logo"));
            row.addProperty("unread_count", s(m, "unread_count"));
            row.addProperty("Company_name", sender == null ? "" : s(sender, "Company_name"));
            row.addProperty("Title", sender == null ? "" : s(sender, "Title"));
            row.addProperty("group_id", s(m, "group_id"));
            row.addProperty("image", s(m, "image"));
            row.addProperty("description", s(m, "description"));
            row.addProperty("group_name", s(m, "group_name"));
            row.addProperty("is_group", s(m, "group_id").isEmpty() ? "0" : "1");
            row.addProperty("notification_id", s(m, "notification_id"));
            messages.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("messages", messages);
        JsonObject res = answer(true, mine.size() + " conversations");
        res.addProperty("total_page", String.valueOf(pages(mine.size())));
        res.add("data", data);
        return res;
    }

    /** getMeassageDeleteSwipe(eventId, userId, senderId | groupId): removes that conversation from the user's list. */
    static Object deleteMessageNotification(Req r) {
        JsonArray list = store().list("message_notifications");
        for (int i = 0; i < list.size(); i++) {
            JsonObject m = list.get(i).getAsJsonObject();
            boolean match = r.p("groupId").isEmpty()
                    ? s(m, "group_id").isEmpty() && s(m, "sender_id").equals(r.p("senderId"))
                    : s(m, "group_id").equals(r.p("groupId"));
            if (s(m, "user_id").equals(r.p("userId")) && match) {
                list.remove(i);
                return answer(true, "Conversation deleted");
            }
        }
        return answer(false, "Conversation not found");
    }

    /** The status the viewer sees: a pending request is "" for its receiver (accept or reject) and "0" for its sender (cancel). */
    static JsonObject meetingRow(JsonObject m, String viewer) {
        boolean sent = s(m, "sender_id").equals(viewer);
        JsonObject other = user(sent ? s(m, "receiver_id") : s(m, "sender_id"));
        JsonObject row = new JsonObject();
        row.addProperty("meetingType", "1");
        row.addProperty("requestId", s(m, "id"));
        row.addProperty("date", s(m, "date"));
        row.addProperty("time", s(m, "time"));
        row.addProperty("senderDate", s(m, "date"));
        row.addProperty("senderTime", s(m, "time").replace('-', ':'));
        row.addProperty("firstname", other == null ? "" : s(other, "Firstname"));
        row.addProperty("lastname", other == null ? "" : s(other, "Lastname"));
        row.addProperty("title", other == null ? "" : s(other, "Title"));
        row.addProperty("companyName", other == null ? "" : s(other, "Company_name"));
        row.addProperty("logo", other == null ? "" : s(other, "Logo"));
        row.addProperty("location", s(m, "location"));
        row.addProperty("message", s(m, "message"));
        row.addProperty("senderId", s(m, "sender_id"));
        row.addProperty("receiverId", s(m, "receiver_id"));
        row.addProperty("exhibiotorId", "");
        row.addProperty("exhiUserId", other == null ? "" : s(other, "Id"));
        String status = s(m, "status");
        row.addProperty("status", status.equals("0") && !sent ? "" : status);
        row.addProperty("isVirtual", "0");
        JsonObject map = new JsonObject();
        map.addProperty("mapId", "");
        map.addProperty("coords", "");
        row.add("mapLocation", map);
        return row;
    }

    /** getNotificationMeetingList(eventId, userId): the requests the user sent or received, newest first. */
    static Object meetingRequests(Req r) {
        if (!eventExists(r)) return answer(false, "Event not found");
        JsonArray data = new JsonArray();
        for (JsonObject m : rows("meeting_requests")) {
            if (!s(m, "event_id").equals(r.p("eventId"))) continue;
            if (s(m, "sender_id").equals(r.p("userId")) || s(m, "receiver_id").equals(r.p("userId"))) {
                data.add(meetingRow(m, r.p("userId")));
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = data.size() - 1; i >= 0; i--) newestFirst.add(data.get(i));
        JsonObject res = answer(true, data.size() + " meeting requests");
        res.add("data", newestFirst);
        return res;
    }

    /** attendeeRequestResponse(Uid) and the exhibitor and moderator forms: the receiver accepts ("1") or rejects ("2") a pending request. */
    static Object respondToRequest(Req r) {
        JsonObject m = store().find("meeting_requests", "id", r.p("requestId"));
        if (m == null) return answer(false, "Meeting request not found");
        if (!s(m, "receiver_id").equals(r.p("userId"))) return answer(false, "Only the invitee can answer this request");
        if (!s(m, "status").equals("0")) return answer(false, "This request was already answered");
        String status = r.p("status");
        if (!status.equals("1") && !status.equals("2")) return answer(false, "Unknown status");
        m.addProperty("status", status);
        m.addProperty("reply_message", r.p("message"));
        m.addProperty("unavailable", r.p("flag"));
        return answer(true, status.equals("1") ? "Meeting request accepted" : "Meeting request rejected");
    }

    /** deleteRequest(requestId, userId, eventId, time, date): either side cancels a pending or accepted request. */
    static Object cancelRequest(Req r) {
        JsonObject m = store().find("meeting_requests", "id", r.p("requestId"));
        if (m == null) return answer(false, "Meeting request not found");
        if (!s(m, "sender_id").equals(r.p("userId")) && !s(m, "receiver_id").equals(r.p("userId"))) return answer(false, "Not your meeting");
        if (!s(m, "status").equals("0") && !s(m, "status").equals("1")) return answer(false, "This request can no longer be cancelled");
        m.addProperty("status", "5");
        return answer(true, "Meeting request cancelled");
    }

    /** A slot is taken for a user when a pending or accepted request of that user holds its date and time. */
    static boolean busy(String userId, String date, String time) {
        for (JsonObject m : rows("meeting_requests")) {
            boolean live = s(m, "status").equals("0") || s(m, "status").equals("1");
            boolean involved = s(m, "sender_id").equals(userId) || s(m, "receiver_id").equals(userId);
            if (live && involved && s(m, "date").equals(date) && s(m, "time").equals(time)) return true;
        }
        return false;
    }

    /** getMeetingSlots(eventId, userId, attendeeId): each other attendee's (or only attendeeId's) slots that both of them still have free. */
    static Object meetingSlots(Req r) {
        if (!eventExists(r)) return answer(false, "Event not found");
        JsonArray data = new JsonArray();
        for (JsonObject u : otherUsers(r)) {
            if (!r.p("attendeeId").isEmpty() && !s(u, "Id").equals(r.p("attendeeId"))) continue;
            for (JsonObject slot : rows("meeting_slots")) {
                String date = s(slot, "date"), time = s(slot, "time");
                if (busy(r.p("userId"), date, time) || busy(s(u, "Id"), date, time)) continue;
                JsonObject row = new JsonObject();
                row.addProperty("receiver_id", s(u, "Id"));
                row.addProperty("name", s(u, "Firstname") + " " + s(u, "Lastname"));
                row.addProperty("date", date);
                row.addProperty("time", time);
                data.add(row);
            }
        }
        JsonObject res = answer(true, data.size() + " free slots");
        res.add("data", data);
        return res;
    }

    /** requestMeeting(eventId, userId, receiverId, date, time, message): a new pending request in a slot both have free. */
    static Object requestMeeting(Req r) {
        if (!eventExists(r)) return answer(false, "Event not found");
        if (user(r.p("receiverId")) == null || r.p("receiverId").equals(r.p("userId"))) return answer(false, "Unknown attendee");
        if (busy(r.p("userId"), r.p("date"), r.p("time")) || busy(r.p("receiverId"), r.p("date"), r.p("time"))) {
            return answer(false, "This slot is no longer free");
        }
        List<JsonObject> rooms = rows("meeting_rooms");
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(store().nextId()));
        m.addProperty("event_id", r.p("eventId"));
        m.addProperty("sender_id", r.p("userId"));
        m.addProperty("receiver_id", r.p("receiverId"));
        m.addProperty("date", r.p("date"));
        m.addProperty("time", r.p("time"));
        m.addProperty("message", r.p("message"));
        m.addProperty("location", rooms.isEmpty() ? "" : s(rooms.get(0), "name"));
        m.addProperty("status", "0");
        store().list("meeting_requests").add(m);
        return answer(true, "Meeting request sent");
    }

    /** getMeetingRoomList(eventId, userId): the event's meeting rooms. */
    static Object meetingRooms(Req r) {
        if (!eventExists(r)) return answer(false, "Event not found");
        JsonArray data = new JsonArray();
        for (JsonObject room : rows("meeting_rooms")) {
            if (!s(room, "event_id").equals(r.p("eventId"))) continue;
            JsonObject row = new JsonObject();
            for (String k : new String[]{"id", "name", "description"}) row.addProperty(k, s(room, k));
            data.add(row);
        }
        JsonObject res = answer(true, data.size() + " meeting rooms");
        res.add("data", data);
        return res;
    }
}
