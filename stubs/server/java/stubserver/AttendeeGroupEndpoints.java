// Stands in for the event server's attendee and group endpoints: the attendee directory (a superset of
// the attendee picker's list: categories and favourites), chat groups, match-making, an exhibitor's staff and the
// exhibitor video call. State: the lists of seed/attendees_groups.json and the core users.
package stubserver;

import static stubserver.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AttendeeGroupEndpoints {

    public static void register() {
        Store.current.load("attendees_groups.json");
        EventServer.register("getAttendeeListNew", AttendeeGroupEndpoints::attendeeList);
        EventServer.register("getAttendeeListNewUid", AttendeeGroupEndpoints::attendeeList);
        EventServer.register("getGroupListingData", AttendeeGroupEndpoints::groupList);
        EventServer.register("deleteAttendeeGroup", AttendeeGroupEndpoints::deleteOrExitGroup);
        EventServer.register("create_attendee_group", AttendeeGroupEndpoints::createGroup);
        EventServer.register("EditAttendeGroup", AttendeeGroupEndpoints::editGroup);
        EventServer.register("getMatchMakingModules", AttendeeGroupEndpoints::matchMakingModules);
        EventServer.register("getMatchMakingList", AttendeeGroupEndpoints::matchMakingList);
        EventServer.register("getExhibitorAttendees", AttendeeGroupEndpoints::exhibitorAttendees);
        EventServer.register("ExhibitorVideoCallingBusyStatus", AttendeeGroupEndpoints::busyStatus);
        EventServer.register("ExhiVideoCalling", AttendeeGroupEndpoints::registerCall);
    }

    static Store store() {
        return EventServer.store();
    }

    static Set<String> strings(JsonObject o, String key) {
        Set<String> out = new LinkedHashSet<>();
        if (o != null && o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsString());
        return out;
    }

    static JsonArray array(Set<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    static String fullName(String id) {
        JsonObject u = user(id);
        return u == null ? id : s(u, "Firstname") + " " + s(u, "Lastname");
    }

    /** The event exists and the token is the signed-in user's. */
    static boolean signedIn(Req r) {
        JsonObject u = user(r.p("userId"));
        return store().find("events", "event_id", r.p("eventId")) != null && u != null && s(u, "token").equals(r.p("token"));
    }

    /** Ids parsed from a List.toString() like "[12, 13]". */
    static Set<String> idList(String text) {
        Set<String> out = new LinkedHashSet<>();
        for (String part : text.replace("[", "").replace("]", "").split(",")) {
            if (!part.trim().isEmpty()) out.add(part.trim());
        }
        return out;
    }

    /**
     * getAttendeeListNew(Uid): the event's users but the asker, matching the keyword (name or company), the
     * category (categoryId), the asker's favourites when favoritesOnly is "1" and the company when one is named,
     * 10 a page, each with is_favorites for the asker; plus the event's category_list.
     */
    static Object attendeeList(Req r) {
        if (store().find("events", "event_id", r.p("eventId")) == null) return answer(false, "Event not found");
        String keyword = r.p("keyword").toLowerCase();
        JsonObject category = r.p("categoryId").isEmpty() ? null : store().find("attendee_categories", "id", r.p("categoryId"));
        Set<String> favorites = new HashSet<>();
        for (JsonObject f : rows("favorites")) if (s(f, "user_id").equals(r.p("userId"))) favorites.add(s(f, "attendee_id"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject u : rows("users")) {
            if (!s(u, "event_id").equals(r.p("eventId")) || s(u, "Id").equals(r.p("userId"))) continue;
            String text = (s(u, "Firstname") + " " + s(u, "Lastname") + " " + s(u, "Company_name")).toLowerCase();
            if (!text.contains(keyword)) continue;
            if (category != null && !strings(category, "members").contains(s(u, "Id"))) continue;
            if (r.p("favoritesOnly").equals("1") && !favorites.contains(s(u, "Id"))) continue;
            if (!r.p("company").isEmpty() && !s(u, "Company_name").equalsIgnoreCase(r.p("company"))) continue;
            found.add(u);
        }
        JsonArray list = new JsonArray();
        for (JsonObject u : page(found, r.i("page"))) {
            JsonObject row = new JsonObject();
            for (String k : new String[]{"Id", "Firstname", "Lastname", "Company_name", "Title", "Email", "Logo"}) row.addProperty(k, s(u, k));
            row.addProperty("is_favorites", favorites.contains(s(u, "Id")) ? "1" : "0");
            list.add(row);
        }
        JsonArray categories = new JsonArray();
        for (JsonObject c : rows("attendee_categories")) {
            if (!s(c, "event_id").equals(r.p("eventId"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", s(c, "id"));
            row.addProperty("category", s(c, "category"));
            categories.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("attendee_list", list);
        data.addProperty("list_total_pages", pages(found.size()));
        data.add("category_list", categories);
        JsonObject res = answer(true, found.size() + " attendees");
        res.add("data", data);
        return res;
    }

    /** A group as the app reads it, is_admin for the viewer, its members with their names. */
    static JsonObject groupRow(JsonObject g, String viewer) {
        JsonObject row = new JsonObject();
        row.addProperty("id", s(g, "id"));
        row.addProperty("name", s(g, "name"));
        row.addProperty("description", s(g, "description"));
        row.addProperty("image", s(g, "image"));
        row.addProperty("is_admin", s(g, "admin_id").equals(viewer) ? "1" : "0");
        JsonArray members = new JsonArray();
        for (String id : strings(g, "members")) {
            JsonObject u = user(id);
            JsonObject m = new JsonObject();
            m.addProperty("Id", id);
            for (String k : new String[]{"Firstname", "Lastname", "Logo", "Title", "Company_name"}) m.addProperty(k, s(u, k));
            members.add(m);
        }
        row.add("attendee_ids", members);
        return row;
    }

    /** getGroupListingData(eventId, userId, token, eventType, page): the groups the user belongs to, 10 a page. */
    static Object groupList(Req r) {
        if (!signedIn(r)) return answer(false, "Please login again");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject g : rows("groups")) {
            if (s(g, "event_id").equals(r.p("eventId")) && strings(g, "members").contains(r.p("userId"))) mine.add(g);
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : page(mine, r.i("page"))) list.add(groupRow(g, r.p("userId")));
        JsonObject res = answer(true, mine.size() + " groups");
        res.addProperty("total_pages", pages(mine.size()));
        res.add("data", list);
        return res;
    }

    /**
     * deleteAttendeeGroup: with leavingUserId it is an exit (the member leaves; an admin who leaves hands the
     * group to the next member, and the last one out deletes it); otherwise a delete, which only the admin may do.
     */
    static Object deleteOrExitGroup(Req r) {
        if (!signedIn(r)) return answer(false, "Please login again");
        JsonObject g = store().find("groups", "id", r.p("groupId"));
        if (g == null || !s(g, "event_id").equals(r.p("eventId"))) return answer(false, "Group not found");
        Set<String> members = strings(g, "members");
        if (r.has("leavingUserId")) {
            String leaving = r.p("leavingUserId");
            if (!members.remove(leaving)) return answer(false, "You are not a member of this group");
            if (members.isEmpty()) {
                store().list("groups").remove(g);
                return answer(true, "You left " + s(g, "name") + "; the group is closed");
            }
            g.add("members", array(members));
            if (s(g, "admin_id").equals(leaving)) g.addProperty("admin_id", members.iterator().next());
            return answer(true, "You left " + s(g, "name"));
        }
        if (!s(g, "admin_id").equals(r.p("userId"))) return answer(false, "Only the group admin can delete it");
        store().list("groups").remove(g);
        return answer(true, s(g, "name") + " deleted");
    }

    /** Name, description and members from the form; the picture when one was uploaded as "image". */
    static String fillGroup(JsonObject g, Req r) {
        Set<String> members = idList(r.p("attendeeIds"));
        if (r.p("groupName").trim().isEmpty()) return "Please enter Group Name";
        if (r.p("description").trim().isEmpty()) return "Please enter Group Description";
        if (members.isEmpty()) return "Please select at least one attendee";
        for (String id : members) if (user(id) == null) return "Unknown attendee " + id;
        Set<String> all = new LinkedHashSet<>();
        all.add(s(g, "admin_id"));
        all.addAll(members);
        g.addProperty("name", r.p("groupName").trim());
        g.addProperty("description", r.p("description").trim());
        g.add("members", array(all));
        if (r.files.containsKey("image") && r.files.get("image").length > 0) g.addProperty("image", r.p("image"));
        return null;
    }

    /** create_attendee_group (multipart): a new group whose admin is the user. */
    static Object createGroup(Req r) {
        if (!signedIn(r)) return answer(false, "Please login again");
        JsonObject g = new JsonObject();
        g.addProperty("id", String.valueOf(store().nextId()));
        g.addProperty("event_id", r.p("eventId"));
        g.addProperty("image", "");
        g.addProperty("admin_id", r.p("userId"));
        String error = fillGroup(g, r);
        if (error != null) return answer(false, error);
        store().list("groups").add(g);
        JsonObject res = answer(true, "Group created");
        res.add("data", groupRow(g, r.p("userId")));
        return res;
    }

    /** EditAttendeGroup (multipart): the admin changes the group's name, description, members or picture. */
    static Object editGroup(Req r) {
        if (!signedIn(r)) return answer(false, "Please login again");
        JsonObject g = store().find("groups", "id", r.p("groupId"));
        if (g == null || !s(g, "event_id").equals(r.p("eventId"))) return answer(false, "Group not found");
        if (!s(g, "admin_id").equals(r.p("userId"))) return answer(false, "Only the group admin can edit it");
        JsonObject changed = g.deepCopy();
        String error = fillGroup(changed, r);
        if (error != null) return answer(false, error);
        for (String k : changed.keySet()) g.add(k, changed.get(k));
        JsonObject res = answer(true, "Group updated");
        res.add("data", groupRow(g, r.p("userId")));
        return res;
    }

    /** The user's match-making interests. */
    static Set<String> interests(String userId) {
        return strings(store().find("user_interests", "user_id", userId), "interests");
    }

    /** The items of one module that share an interest with the user; module 2 is the other attendees. */
    static List<JsonObject> matches(String userId, String moduleId) {
        Set<String> mine = interests(userId);
        List<JsonObject> out = new ArrayList<>();
        if (moduleId.equals("2")) {
            for (JsonObject u : rows("users")) {
                String id = s(u, "Id");
                if (id.equals(userId) || interests(id).stream().noneMatch(mine::contains)) continue;
                JsonObject row = new JsonObject();
                row.addProperty("id", id);
                row.addProperty("title", s(u, "Firstname") + " " + s(u, "Lastname"));
                row.addProperty("subtitle", s(u, "Title") + ", " + s(u, "Company_name"));
                row.addProperty("logo", s(u, "Logo"));
                out.add(row);
            }
            return out;
        }
        for (JsonObject item : rows("matchmaking_items")) {
            if (s(item, "module_id").equals(moduleId) && strings(item, "interests").stream().anyMatch(mine::contains)) {
                JsonObject row = item.deepCopy();
                row.remove("interests");
                out.add(row);
            }
        }
        return out;
    }

    /** getMatchMakingModules(eventId, userId): the modules in which the user has at least one match. */
    static Object matchMakingModules(Req r) {
        if (user(r.p("userId")) == null) return answer(false, "User not found");
        JsonArray modules = new JsonArray();
        for (JsonObject m : rows("matchmaking_modules")) {
            if (!matches(r.p("userId"), s(m, "id")).isEmpty()) modules.add(m.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("modules_name", modules);
        JsonObject res = answer(true, modules.size() + " modules");
        res.add("data", data);
        return res;
    }

    /** getMatchMakingList(eventId, userId, moduleId, page): the user's matches in one module, 10 a page. */
    static Object matchMakingList(Req r) {
        if (user(r.p("userId")) == null) return answer(false, "User not found");
        List<JsonObject> found = matches(r.p("userId"), r.p("moduleId"));
        JsonArray list = new JsonArray();
        for (JsonObject row : page(found, r.i("page"))) list.add(row);
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total_pages", pages(found.size()));
        JsonObject res = answer(true, found.size() + " matches");
        res.add("data", data);
        return res;
    }

    /** getExhibitorAttendees(eventId, userId, exhibitorId): the exhibitor (the event's first when none is named) and its staff. */
    static Object exhibitorAttendees(Req r) {
        JsonObject ex = null;
        for (JsonObject e : rows("exhibitors")) {
            if (s(e, "event_id").equals(r.p("eventId")) && (r.p("exhibitorId").isEmpty() || s(e, "id").equals(r.p("exhibitorId")))) {
                ex = e;
                break;
            }
        }
        if (ex == null) return answer(false, "Exhibitor not found");
        JsonObject exhibitor = new JsonObject();
        for (String k : new String[]{"id", "name", "meeting_enabled"}) exhibitor.addProperty(k, s(ex, k));
        JsonArray staff = new JsonArray();
        for (String id : strings(ex, "staff")) {
            JsonObject u = user(id);
            if (u == null) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("firstname", s(u, "Firstname"));
            row.addProperty("lastname", s(u, "Lastname"));
            row.addProperty("title", s(u, "Title"));
            row.addProperty("logo", s(u, "Logo"));
            staff.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("exhibitor", exhibitor);
        data.add("attendees", staff);
        JsonObject res = answer(true, staff.size() + " staff");
        res.add("data", data);
        return res;
    }

    /** ExhibitorVideoCallingBusyStatus(eventId, userId, exhibitorId, attendeeId): status "1" while the attendee is in a call. */
    static Object busyStatus(Req r) {
        if (user(r.p("attendeeId")) == null) return answer(false, "Attendee not found");
        for (JsonObject c : rows("video_calls")) {
            boolean involved = s(c, "receiver_id").equals(r.p("attendeeId")) || s(c, "caller_id").equals(r.p("attendeeId"));
            if (involved && s(c, "status").equals("calling")) {
                JsonObject res = answer(true, fullName(r.p("attendeeId")) + " is busy on another call");
                res.addProperty("status", "1");
                return res;
            }
        }
        JsonObject res = answer(true, fullName(r.p("attendeeId")) + " is available");
        res.addProperty("status", "0");
        return res;
    }

    /** ExhiVideoCalling(eventId, userId, channelId, attendeeId): records the call, which makes both parties busy. */
    static Object registerCall(Req r) {
        if (user(r.p("userId")) == null || user(r.p("attendeeId")) == null) return answer(false, "User not found");
        if (r.p("channelId").isEmpty()) return answer(false, "Channel is required");
        JsonObject call = new JsonObject();
        call.addProperty("id", String.valueOf(store().nextId()));
        call.addProperty("event_id", r.p("eventId"));
        call.addProperty("channel_id", r.p("channelId"));
        call.addProperty("caller_id", r.p("userId"));
        call.addProperty("receiver_id", r.p("attendeeId"));
        call.addProperty("status", "calling");
        store().list("video_calls").add(call);
        JsonObject res = answer(true, "Calling " + fullName(r.p("attendeeId")));
        res.addProperty("channel_id", r.p("channelId"));
        return res;
    }
}
