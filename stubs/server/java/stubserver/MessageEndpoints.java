// Stands in for the event server's message endpoints: private and group chat, the
// recipient and attendee lists of the messages screens, and the share-contact approval.
package stubserver;

import static stubserver.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Store lists: "private_messages" {id, event_id, sender_id, receiver_id, message, image, created
 * "yyyy-MM-dd HH:mm:ss", is_read, is_clickable}, "group_messages" {id, event_id, group_id, sender_id, message,
 * image, created, read_by[]}, "speakers" {Id, Firstname, Lastname, Company_name, Title, Logo, event_id};
 * reads "users" (core) and "groups" (AttendeeGroupEndpoints: id, name, description, image, members[]).
 */
public class MessageEndpoints {

    public static void register() {
        EventServer.store().load("messages.json");
        EventServer.register("getAllPrivateSpeaker", MessageEndpoints::getAllPrivateSpeaker);
        EventServer.register("get_AttendanceList", MessageEndpoints::attendanceList);
        EventServer.register("getPrivateUnreadMessageSenderwise", MessageEndpoints::privateListing);
        EventServer.register("getGroupMessageDetailListing", MessageEndpoints::groupListing);
        EventServer.register("getMessageReadByChat", MessageEndpoints::readChat);
        EventServer.register("private_messageSendtext", MessageEndpoints::sendPrivate);
        EventServer.register("private_messageSendtextUid", MessageEndpoints::sendPrivate);
        EventServer.register("privateMessageSendImage", MessageEndpoints::sendPrivate);
        EventServer.register("AddGroupMessages", MessageEndpoints::sendGroup);
        EventServer.register("approvedshareContactDetail", MessageEndpoints::approveShare);
    }

    static Store store() {
        return EventServer.store();
    }

    /** A user (attendee) or speaker by id, or null. */
    static JsonObject person(String id) {
        JsonObject p = store().find("users", "Id", id);
        return p != null ? p : store().find("speakers", "Id", id);
    }

    static String fullName(JsonObject p) {
        return p == null ? "" : (s(p, "Firstname") + " " + s(p, "Lastname")).trim();
    }

    /** The signed-in user of the request: the user whose token is posted (and whose id matches userId, if posted). */
    static JsonObject caller(Req r) {
        for (JsonElement e : store().list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (s(u, "token").equals(r.p("token")) && (r.p("userId").isEmpty() || s(u, "Id").equals(r.p("userId")))) return u;
        }
        return null;
    }

    static List<JsonObject> rows(String list, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store().list(list)) if (keep.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** A stored message as the app reads it (MessageRecord.MessageChat), newest first pages. */
    static JsonObject chat(JsonObject m, boolean withName) {
        String created = s(m, "created");
        JsonObject c = new JsonObject();
        c.addProperty("id", s(m, "id"));
        c.addProperty("sender_id", s(m, "sender_id"));
        c.addProperty("message", s(m, "message"));
        c.addProperty("image", s(m, "image"));
        c.addProperty("date", created.substring(0, 10));
        c.addProperty("time", created.substring(11));
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(created);
            c.addProperty("time_stamp", new SimpleDateFormat("hh:mm a", Locale.US).format(d));
        } catch (Exception e) {
            c.addProperty("time_stamp", created.substring(11, 16));
        }
        c.addProperty("sendername", withName ? fullName(person(s(m, "sender_id"))) : "");
        c.addProperty("is_clickable", m.has("is_clickable") ? s(m, "is_clickable") : "0");
        return c;
    }

    /** Page `page` (1-based) of the messages, newest first. */
    static JsonArray page(List<JsonObject> messages, int page, boolean withNames) {
        messages.sort((a, b) -> {
            int t = s(b, "created").compareTo(s(a, "created"));
            return t != 0 ? t : Integer.compare(Integer.parseInt(s(b, "id")), Integer.parseInt(s(a, "id")));
        });
        JsonArray out = new JsonArray();
        int from = (Math.max(page, 1) - 1) * PAGE;
        for (int i = from; i < Math.min(from + PAGE, messages.size()); i++) out.add(chat(messages.get(i), withNames));
        return out;
    }

    /**
     * Keeps the conversation list that getPrivateUnreadAllMessageList answers ("message_notifications", the
     * NotificationMeetingEndpoints' list) in step with the chat: the row of userId's conversation with peer (or with the
     * group) is created if missing; unread 0 resets its unread count, 1 adds one. A sent message moves the
     * conversation to the top of the list.
     */
    static void touchConversation(String event, String userId, String peer, JsonObject group, int unread, boolean sent) {
        String groupId = group == null ? "" : s(group, "id");
        JsonObject row = null;
        for (JsonObject c : rows("message_notifications", c -> s(c, "user_id").equals(userId)
                && (group == null ? s(c, "group_id").isEmpty() && s(c, "sender_id").equals(peer) : s(c, "group_id").equals(groupId)))) row = c;
        if (row == null) {
            row = new JsonObject();
            row.addProperty("notification_id", String.valueOf(store().nextId()));
            row.addProperty("event_id", event);
            row.addProperty("user_id", userId);
            row.addProperty("group_id", groupId);
            row.addProperty("group_name", group == null ? "" : s(group, "name"));
            row.addProperty("description", group == null ? "" : s(group, "description"));
            row.addProperty("image", group == null ? "" : s(group, "image"));
            row.addProperty("unread_count", "0");
            store().list("message_notifications").add(row);
        }
        if (!peer.isEmpty()) row.addProperty("sender_id", peer);
        int count = unread == 0 ? 0 : Integer.parseInt(s(row, "unread_count").isEmpty() ? "0" : s(row, "unread_count")) + unread;
        row.addProperty("unread_count", String.valueOf(count));
        if (sent) {
            JsonArray list = store().list("message_notifications");
            list.remove(row);
            JsonArray rest = list.deepCopy();
            while (list.size() > 0) list.remove(0);
            list.add(row);
            list.addAll(rest);
        }
    }

    // ---------------------------------------------------------------- private chat

    static List<JsonObject> conversation(String event, String me, String peer) {
        return rows("private_messages", m -> s(m, "event_id").equals(event)
                && ((s(m, "sender_id").equals(me) && s(m, "receiver_id").equals(peer))
                || (s(m, "sender_id").equals(peer) && s(m, "receiver_id").equals(me))));
    }

    static JsonObject privateData(String event, String me, String peer, int page) {
        List<JsonObject> messages = me.isEmpty() ? new ArrayList<>() : conversation(event, me, peer);
        JsonObject data = new JsonObject();
        data.addProperty("total_pages", pages(messages.size()));
        data.add("messages", page(messages, page, false));
        JsonObject p = person(peer);
        JsonObject sender = new JsonObject();
        sender.addProperty("id", peer);
        sender.addProperty("module_type", p != null && store().find("speakers", "Id", peer) == p ? "7" : "2");
        sender.addProperty("sender_name", fullName(p));
        sender.addProperty("logo", p == null ? "" : s(p, "Logo"));
        sender.addProperty("page_id", "");
        sender.addProperty("title", p == null ? "" : s(p, "Title"));
        sender.addProperty("company_name", p == null ? "" : s(p, "Company_name"));
        data.add("sender_detail", sender);
        return data;
    }

    /** getPrivateUnreadMessageSenderwise(eventId, userId, page, token, senderId): one page of the chat with senderId. */
    static Object privateListing(Req r) {
        if (person(r.p("senderId")) == null) return answer(false, "Unknown user " + r.p("senderId"));
        JsonObject res = answer(true, "Messages");
        res.add("data", privateData(r.p("eventId"), r.p("userId"), r.p("senderId"), r.i("page")));
        return res;
    }

    /** private_messageSendtext(Uid) (message) and privateMessageSendImage (multipart "image"): stores the message, answers page 1. */
    static Object sendPrivate(Req r) {
        JsonObject me = caller(r);
        if (me == null) return answer(false, "Invalid token");
        String to = r.p("receiverId");
        if (person(to) == null) return answer(false, "Unknown receiver " + to);
        String image = r.files.containsKey("image") && r.files.get("image").length > 0 ? r.p("image") : "";
        if (r.p("message").trim().isEmpty() && image.isEmpty()) return answer(false, "Please enter a message");
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(store().nextId()));
        m.addProperty("event_id", r.p("eventId"));
        m.addProperty("sender_id", s(me, "Id"));
        m.addProperty("receiver_id", to);
        m.addProperty("message", image.isEmpty() ? r.p("message").trim() : "");
        m.addProperty("image", image);
        m.addProperty("created", now());
        m.addProperty("is_read", "0");
        m.addProperty("is_clickable", "0");
        store().list("private_messages").add(m);
        touchConversation(r.p("eventId"), to, s(me, "Id"), null, 1, true);
        touchConversation(r.p("eventId"), s(me, "Id"), to, null, 0, true);
        JsonObject res = answer(true, "Message sent");
        res.add("data", privateData(r.p("eventId"), s(me, "Id"), to, 1));
        return res;
    }

    // ---------------------------------------------------------------- group chat

    static List<String> memberIds(JsonObject group) {
        List<String> ids = new ArrayList<>();
        String key = group.has("members") ? "members" : "attendee_ids";
        if (group.has(key) && group.get(key).isJsonArray()) {
            for (JsonElement e : group.getAsJsonArray(key)) {
                if (e.isJsonPrimitive()) ids.add(e.getAsString());
                else if (e.getAsJsonObject().has("Id")) ids.add(s(e.getAsJsonObject(), "Id"));
                else ids.add(s(e.getAsJsonObject(), "id"));
            }
        }
        return ids;
    }

    static JsonObject groupData(JsonObject group, int page) {
        String id = s(group, "id");
        List<JsonObject> messages = rows("group_messages", m -> s(m, "group_id").equals(id));
        JsonObject data = new JsonObject();
        data.addProperty("total_pages", pages(messages.size()));
        data.add("messages", page(messages, page, true));
        JsonObject details = new JsonObject();
        details.addProperty("id", id);
        details.addProperty("name", s(group, "name"));
        details.addProperty("description", s(group, "description"));
        details.addProperty("image", s(group, "image"));
        JsonArray members = new JsonArray();
        for (String uid : memberIds(group)) {
            JsonObject p = person(uid);
            if (p == null) continue;
            JsonObject row = new JsonObject();
            for (String k : new String[]{"Id", "Firstname", "Lastname", "Logo", "Title", "Company_name"}) row.addProperty(k, s(p, k));
            members.add(row);
        }
        details.add("attendee_ids", members);
        data.add("group_details", details);
        return data;
    }

    /** getGroupMessageDetailListing(eventId, userId, page, token, groupId, eventType): one page of the group's chat. */
    static Object groupListing(Req r) {
        JsonObject group = store().find("groups", "id", r.p("groupId"));
        if (group == null) return answer(false, "No group " + r.p("groupId"));
        if (!r.p("userId").isEmpty() && !memberIds(group).contains(r.p("userId"))) return answer(false, "You are not a member of this group");
        JsonObject res = answer(true, "Messages");
        res.add("data", groupData(group, r.i("page")));
        return res;
    }

    /** AddGroupMessages (multipart: eventId, eventType, token, userId, groupId, message, file "image"): stores the message, answers page 1. */
    static Object sendGroup(Req r) {
        JsonObject me = caller(r);
        if (me == null) return answer(false, "Invalid token");
        JsonObject group = store().find("groups", "id", r.p("groupId"));
        if (group == null) return answer(false, "No group " + r.p("groupId"));
        if (!memberIds(group).contains(s(me, "Id"))) return answer(false, "You are not a member of this group");
        String image = r.files.containsKey("image") && r.files.get("image").length > 0 ? r.p("image") : "";
        if (r.p("message").trim().isEmpty() && image.isEmpty()) return answer(false, "Please enter a message");
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(store().nextId()));
        m.addProperty("event_id", r.p("eventId"));
        m.addProperty("group_id", s(group, "id"));
        m.addProperty("sender_id", s(me, "Id"));
        m.addProperty("message", image.isEmpty() ? r.p("message").trim() : "");
        m.addProperty("image", image);
        m.addProperty("created", now());
        JsonArray readBy = new JsonArray();
        readBy.add(s(me, "Id"));
        m.add("read_by", readBy);
        store().list("group_messages").add(m);
        for (String member : memberIds(group)) touchConversation(r.p("eventId"), member, s(me, "Id"), group, member.equals(s(me, "Id")) ? 0 : 1, true);
        JsonObject res = answer(true, "Message sent");
        res.add("data", groupData(group, 1));
        return res;
    }

    /** getMessageReadByChat(userId, groupId, eventId, senderId): marks the chat's messages to userId read. */
    static Object readChat(Req r) {
        String me = r.p("userId");
        int count = 0;
        if (!r.p("groupId").isEmpty()) {
            for (JsonObject m : rows("group_messages", m -> s(m, "group_id").equals(r.p("groupId")))) {
                JsonArray readBy = m.has("read_by") ? m.getAsJsonArray("read_by") : new JsonArray();
                boolean seen = false;
                for (JsonElement e : readBy) seen |= e.getAsString().equals(me);
                if (!seen) {
                    readBy.add(me);
                    m.add("read_by", readBy);
                    count++;
                }
            }
        } else {
            for (JsonObject m : rows("private_messages", m -> s(m, "sender_id").equals(r.p("senderId")) && s(m, "receiver_id").equals(me) && !s(m, "is_read").equals("1"))) {
                m.addProperty("is_read", "1");
                count++;
            }
        }
        JsonObject group = store().find("groups", "id", r.p("groupId"));
        if (!r.p("groupId").isEmpty() && group != null) touchConversation(r.p("eventId"), me, "", group, 0, false);
        if (r.p("groupId").isEmpty() && person(r.p("senderId")) != null) touchConversation(r.p("eventId"), me, r.p("senderId"), null, 0, false);
        return answer(true, count + " messages read");
    }

    // ---------------------------------------------------------------- lists

    static JsonObject nameRow(JsonObject p) {
        JsonObject row = new JsonObject();
        row.addProperty("Id", s(p, "Id"));
        row.addProperty("Firstname", s(p, "Firstname"));
        row.addProperty("Lastname", s(p, "Lastname"));
        return row;
    }

    /** getAllPrivateSpeaker(eventId, eventType, token): the event's speakers and the other attendees. */
    static Object getAllPrivateSpeaker(Req r) {
        JsonObject me = caller(r);
        if (me == null) return answer(false, "Invalid token");
        JsonArray speakers = new JsonArray();
        for (JsonObject p : rows("speakers", p -> s(p, "event_id").equals(r.p("eventId")))) speakers.add(nameRow(p));
        JsonArray attendees = new JsonArray();
        for (JsonObject p : rows("users", p -> s(p, "event_id").equals(r.p("eventId")) && !s(p, "Id").equals(s(me, "Id")))) attendees.add(nameRow(p));
        JsonObject res = answer(true, speakers.size() + attendees.size() + " people");
        res.add("speakers", speakers);
        res.add("attendees", attendees);
        return res;
    }

    /** get_AttendanceList(token, eventId, eventType, userId, keyword, page): the other attendees matching keyword, 10 a page. */
    static Object attendanceList(Req r) {
        if (caller(r) == null) return answer(false, "Invalid token");
        String kw = r.p("keyword").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = rows("users", p -> s(p, "event_id").equals(r.p("eventId")) && !s(p, "Id").equals(r.p("userId"))
                && (kw.isEmpty() || (fullName(p) + " " + s(p, "Company_name") + " " + s(p, "Title")).toLowerCase(Locale.ROOT).contains(kw)));
        found.sort((a, b) -> fullName(a).compareToIgnoreCase(fullName(b)));
        JsonArray list = new JsonArray();
        int from = (Math.max(r.i("page"), 1) - 1) * PAGE;
        for (int i = from; i < Math.min(from + PAGE, found.size()); i++) {
            JsonObject p = found.get(i);
            JsonObject row = new JsonObject();
            for (String k : new String[]{"Id", "Firstname", "Lastname", "Company_name", "Title", "Email", "Logo"}) row.addProperty(k, s(p, k));
            String id = s(p, "Id");
            row.addProperty("is_favorites", rows("favorites", f -> s(f, "user_id").equals(r.p("userId")) && s(f, "attendee_id").equals(id)).isEmpty() ? "0" : "1");
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("attendee_list", list);
        data.addProperty("list_total_pages", pages(found.size()));
        JsonObject res = answer(true, found.size() + " attendees");
        res.add("data", data);
        return res;
    }

    /** approvedshareContactDetail(eventId, senderId, userId): records that userId approved sharing contact details with senderId. */
    static Object approveShare(Req r) {
        if (person(r.p("senderId")) == null) return answer(false, "Unknown user " + r.p("senderId"));
        JsonObject share = store().find("contact_shares", "key", r.p("eventId") + ":" + r.p("senderId") + ":" + r.p("userId"));
        if (share == null) {
            share = new JsonObject();
            share.addProperty("key", r.p("eventId") + ":" + r.p("senderId") + ":" + r.p("userId"));
            share.addProperty("event_id", r.p("eventId"));
            share.addProperty("sender_id", r.p("senderId"));
            share.addProperty("user_id", r.p("userId"));
            store().list("contact_shares").add(share);
        }
        share.addProperty("status", "approved");
        return answer(true, "Contact details shared");
    }
}
