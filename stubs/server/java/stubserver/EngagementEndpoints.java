/*
 * Stand-in for the event server's engagement endpoints (activity feed and its surveys, gamification,
 * maps, Q&A questions, poll results, presentations by time). Every answer is computed from the
 * store (seeded from seed/engagement.json) and the request, in the JSON shape the app reads.
 */
package stubserver;

import static stubserver.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EngagementEndpoints {

    static final String WELCOME_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEUlEQVR4nGNQnPYZjhiI4wAAp3IaoaELPw4AAAAASUVORK5CYII=";
    static final String[] RANK_COLORS = {"#FFE082", "#E0E0E0", "#FFCCBC", "#C5E1A5", "#B3E5FC"};

    public static void register() {
        store().load("engagement.json");
        // The image of the seed's first internal post (a 4x4 blue PNG); "missing.png" stays absent.
        store().uploads.put("welcome.png", java.util.Base64.getDecoder().decode(WELCOME_PNG));
        EventServer.register("getAllActivityFeed", EngagementEndpoints::feed);
        EventServer.register("getAllActivityFeedUid", EngagementEndpoints::feed);
        EventServer.register("saveActivitySurveyAnswer", EngagementEndpoints::surveyAnswer);
        EventServer.register("getGamificationLeaderboard", EngagementEndpoints::leaderboard);
        EventServer.register("getGamificationSurveyList", EngagementEndpoints::gamificationSurveys);
        EventServer.register("getMapListNew", EngagementEndpoints::maps);
        EventServer.register("getPollResult", EngagementEndpoints::pollResult);
        EventServer.register("qAsendMessage", EngagementEndpoints::askQuestion);
        EventServer.register("Presantation_By_Time", EngagementEndpoints::presentationsByTime);
    }

    static Store store() {
        return EventServer.store();
    }

    static JsonObject user(String id) {
        JsonObject u = store().find("users", "Id", id);
        return u == null ? new JsonObject() : u;
    }

    static String fullName(JsonObject user) {
        return (s(user, "Firstname") + " " + s(user, "Lastname")).trim();
    }

    // ---- activity feed -------------------------------------------------------------------

    /** Survey post as the given user sees it: votes counted from the answers, and their own answer. */
    static JsonObject postFor(JsonObject post, String userId) {
        JsonObject out = post.deepCopy();
        JsonObject poster = user(s(post, "userId"));
        out.addProperty("name", fullName(poster));
        JsonArray likes = new JsonArray();
        if (post.has("likes")) {
            for (JsonElement id : post.getAsJsonArray("likes")) {
                JsonObject liker = user(id.getAsString());
                JsonObject like = new JsonObject();
                like.addProperty("name", fullName(liker));
                like.addProperty("companyName", s(liker, "Company_name"));
                like.addProperty("logo", s(liker, "Logo"));
                likes.add(like);
            }
        }
        out.add("likes", likes);
        if ("6".equals(s(post, "postType"))) {
            String mine = "";
            Map<String, Integer> votes = new LinkedHashMap<>();
            for (JsonObject answer : rows("activity_survey_answers")) {
                if (!s(answer, "surveyId").equals(s(post, "id"))) continue;
                votes.merge(s(answer, "optionId"), 1, Integer::sum);
                if (s(answer, "userId").equals(userId)) mine = s(answer, "optionId");
            }
            for (JsonElement e : out.getAsJsonArray("options")) {
                JsonObject option = e.getAsJsonObject();
                option.addProperty("votes", String.valueOf(votes.getOrDefault(s(option, "id"), 0)));
            }
            out.addProperty("ans_submitted", mine.isEmpty() ? "0" : "1");
            out.addProperty("selected_option", mine);
        }
        return out;
    }

    /** Posts of one network ("ig", "fb", "tw" or "internal"), newest first, 10 a page from "page"; a page past the end has null data. */
    static Object feed(Req r) {
        String eventId = r.p("eventId");
        String type = r.p("socialType");
        int page = Math.max(1, r.i("page"));
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : rows("activity_posts")) {
            if (s(post, "eventId").equals(eventId) && s(post, "socialType").equals(type)) posts.add(post);
        }
        posts.sort(Comparator.comparing((JsonObject p) -> Integer.parseInt(s(p, "id"))).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject post : page(posts, page)) {
            data.add(postFor(post, r.p("userId")));
        }
        JsonObject out = answer(true, "");
        JsonObject pagination = new JsonObject();
        pagination.addProperty(type, posts.size() > page * PAGE ? String.valueOf(page + 1) : "");
        out.add("pagination", pagination);
        out.add("data", data.size() == 0 ? JsonNull.INSTANCE : data);
        return out;
    }

    /** Records (or changes) the user's answer to a feed survey; answers the survey post with its new counts. */
    static Object surveyAnswer(Req r) {
        String surveyId = r.p("surveyId");
        String optionId = r.p("optionId");
        String userId = r.p("userId");
        JsonObject post = store().find("activity_posts", "id", surveyId);
        if (post == null || !"6".equals(s(post, "postType"))) return answer(false, "Survey not found");
        boolean known = false;
        for (JsonElement e : post.getAsJsonArray("options")) {
            known |= s(e.getAsJsonObject(), "id").equals(optionId);
        }
        if (!known) return answer(false, "Please select an option");
        if (userId.isEmpty()) return answer(false, "Please login");
        JsonArray answers = store().list("activity_survey_answers");
        for (int i = answers.size() - 1; i >= 0; i--) {
            JsonObject a = answers.get(i).getAsJsonObject();
            if (s(a, "surveyId").equals(surveyId) && s(a, "userId").equals(userId)) answers.remove(i);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("surveyId", surveyId);
        answer.addProperty("userId", userId);
        answer.addProperty("optionId", optionId);
        answers.add(answer);
        JsonObject out = answer(true, "Thank you for your answer");
        out.add("data", postFor(post, userId));
        return out;
    }

    // ---- gamification --------------------------------------------------------------------

    static boolean filled(String surveyId, String userId) {
        for (JsonObject f : rows("gamification_survey_filled")) {
            if (s(f, "surveyId").equals(surveyId) && s(f, "userId").equals(userId)) return true;
        }
        return false;
    }

    /** Top five by points: base points plus the points of every gamification survey the user filled. */
    static Object leaderboard(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : rows("gamification_points")) {
            String userId = s(p, "userId");
            int total = p.get("points").getAsInt();
            for (JsonObject survey : rows("gamification_surveys")) {
                if (s(survey, "eventId").equals(r.p("eventId")) && filled(s(survey, "id"), userId)) {
                    total += Integer.parseInt(s(survey, "point"));
                }
            }
            JsonObject u = user(userId);
            JsonObject row = new JsonObject();
            row.addProperty("sender_name", fullName(u));
            row.addProperty("company_name", s(u, "Company_name"));
            row.addProperty("title", s(u, "Title"));
            row.addProperty("total", String.valueOf(total));
            row.addProperty("logo", s(u, "Logo"));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> Integer.parseInt(s(o, "total"))).reversed());
        JsonArray data = new JsonArray();
        for (int i = 0; i < Math.min(5, rows.size()); i++) {
            rows.get(i).addProperty("rank", String.valueOf(i + 1));
            rows.get(i).addProperty("color", RANK_COLORS[i]);
            data.add(rows.get(i));
        }
        JsonObject out = answer(true, "");
        out.add("data", data);
        return out;
    }

    static Object gamificationSurveys(Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject survey : rows("gamification_surveys")) {
            if (!s(survey, "eventId").equals(r.p("eventId"))) continue;
            JsonObject row = survey.deepCopy();
            row.addProperty("is_filled", filled(s(survey, "id"), r.p("userId")) ? "1" : "0");
            data.add(row);
        }
        JsonObject out = answer(true, "");
        out.add("data", data);
        return out;
    }

    // ---- maps ------------------------------------------------------------------------------

    static Object maps(Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject map : rows("maps")) {
            if (s(map, "eventId").equals(r.p("eventId"))) data.add(map.deepCopy());
        }
        JsonObject out = answer(true, "");
        out.add("data", data);
        return out;
    }

    // ---- polls ------------------------------------------------------------------------------

    /** The poll "pollId" (else the event's latest poll) with each option's votes counted from the store. */
    static Object pollResult(Req r) {
        JsonObject poll = null;
        for (JsonObject p : rows("polls")) {
            if (!s(p, "eventId").equals(r.p("eventId"))) continue;
            if (r.p("pollId").isEmpty() || s(p, "id").equals(r.p("pollId"))) poll = p;
        }
        if (poll == null) return answer(false, "No poll found");
        JsonArray messages = new JsonArray();
        for (JsonElement e : poll.getAsJsonArray("options")) {
            JsonObject option = e.getAsJsonObject();
            int votes = 0;
            for (JsonObject v : rows("poll_votes")) {
                if (s(v, "pollId").equals(s(poll, "id")) && s(v, "optionId").equals(s(option, "id"))) votes++;
            }
            JsonObject m = new JsonObject();
            m.addProperty("option", s(option, "option"));
            m.addProperty("votes", votes);
            messages.add(m);
        }
        JsonObject item = new JsonObject();
        item.addProperty("poll_id", s(poll, "id"));
        item.addProperty("question", s(poll, "question"));
        item.add("messages", messages);
        JsonArray data = new JsonArray();
        data.add(item);
        JsonObject out = answer(true, "");
        out.add("data", data);
        return out;
    }

    // ---- Q&A --------------------------------------------------------------------------------

    /** Stores a question of a Q&A session; an empty user id is an anonymous question. */
    static Object askQuestion(Req r) {
        if (r.p("message").trim().isEmpty()) return answer(false, "Please Enter Message!");
        if (store().find("qa_sessions", "id", r.p("qaSessionId")) == null) return answer(false, "No Q&A session " + r.p("qaSessionId"));
        JsonObject q = new JsonObject();
        q.addProperty("id", String.valueOf(store().nextId()));
        q.addProperty("eventId", r.p("eventId"));
        q.addProperty("sessionId", r.p("qaSessionId"));
        q.addProperty("userId", r.p("userId"));
        q.addProperty("moderatorSpeakerId", r.p("moderatorSpeakerId"));
        q.addProperty("message", r.p("message"));
        q.addProperty("isClosedQa", r.p("isClosedQa"));
        q.addProperty("status", "1".equals(r.p("isClosedQa")) ? "pending" : "approved");
        store().list("qa_questions").add(q);
        return answer(true, "1".equals(r.p("isClosedQa")) ? "Your question was sent to the moderator" : "Your question has been posted");
    }

    // ---- presentations ----------------------------------------------------------------------

    /** The event's presentations grouped by start date, each day in time order. */
    static Object presentationsByTime(Req r) {
        if (r.p("token").isEmpty()) return answer(false, "Invalid token");
        Map<String, List<JsonObject>> byDate = new java.util.TreeMap<>();
        for (JsonObject p : rows("presentations")) {
            if (s(p, "eventId").equals(r.p("eventId"))) {
                byDate.computeIfAbsent(s(p, "Start_date"), k -> new ArrayList<>()).add(p);
            }
        }
        JsonArray days = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> day : byDate.entrySet()) {
            day.getValue().sort(Comparator.comparing((JsonObject p) -> s(p, "Start_time")));
            JsonArray list = new JsonArray();
            for (JsonObject p : day.getValue()) {
                JsonObject copy = p.deepCopy();
                copy.remove("eventId");
                list.add(copy);
            }
            JsonObject d = new JsonObject();
            d.addProperty("date", day.getKey());
            d.add("data", list);
            days.add(d);
        }
        JsonObject data = new JsonObject();
        data.add("presentaion", days);
        JsonObject out = answer(true, "");
        out.add("data", data);
        return out;
    }
}
