// Stands in for the event server's document and education endpoints (documents, document feedback, continued education and its
// certificates, notes and their PDF, survey categories): answers computed from the store (seed/documents_education.json).
package stubserver;

import static stubserver.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DocumentEducationEndpoints {

    public static void register() {
        EventServer.store().load("documents_education.json");
        for (JsonElement e : store().list("documents")) {
            JsonObject doc = e.getAsJsonObject();
            String file = s(doc, "document_file");
            if (!file.isEmpty()) {
                Store.current.uploads.put(file, pdf(s(doc, "title"), "Document " + s(doc, "doc_id") + " of event " + s(doc, "event_id")));
            }
        }
        EventServer.register("get_documentList", DocumentEducationEndpoints::documentList);
        EventServer.register("getDocumentDetailView", DocumentEducationEndpoints::documentDetail);
        EventServer.register("documentRate", DocumentEducationEndpoints::documentRate);
        EventServer.register("getContinuedEducationList", DocumentEducationEndpoints::continuedEducationList);
        EventServer.register("generate_cme_certificate", DocumentEducationEndpoints::certificate);
        EventServer.register("generate_cme_certificate_session", DocumentEducationEndpoints::sessionCertificate);
        EventServer.register("View_Notes", DocumentEducationEndpoints::notes);
        EventServer.register("downloadNotes", DocumentEducationEndpoints::notesPdf);
        EventServer.register("downloadNotesUid", DocumentEducationEndpoints::notesPdf);
        EventServer.register("getSurveyCategoryList", DocumentEducationEndpoints::surveyCategories);
    }

    /** get_documentList(token, eventId, eventType, keyword, folderId): the rows of that folder ("0" = top level) whose title has the keyword. */
    static Object documentList(Req r) {
        JsonObject user = signedIn(r);
        if (user == null) return fail("message", "Invalid token");
        String folder = r.p("folderId").isEmpty() ? "0" : r.p("folderId");
        String keyword = r.p("keyword").toLowerCase();
        JsonArray rows = new JsonArray();
        for (JsonObject doc : rows("documents", "event_id", r.p("eventId"))) {
            if (!s(doc, "parent_id").equals(folder) || !s(doc, "title").toLowerCase().contains(keyword)) continue;
            JsonObject row = new JsonObject();
            for (String k : new String[]{"doc_id", "doc_type", "title", "document_file", "docicon"}) row.addProperty(k, s(doc, k));
            row.addProperty("count", String.valueOf(rows("documents", "parent_id", s(doc, "doc_id")).size()));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("folder_list", rows);
        JsonObject res = answer(true, rows.size() + " documents");
        res.add("data", data);
        return res;
    }

    /** getDocumentDetailView(eventId, docId, userId): the document with this user's rating, its speakers and its sessions. */
    static Object documentDetail(Req r) {
        JsonObject doc = store().find("documents", "doc_id", r.p("docId"));
        if (doc == null || !s(doc, "event_id").equals(r.p("eventId"))) return fail("message", "Document not found");
        JsonObject rating = rating(r.p("docId"), r.p("userId"));
        JsonObject document = new JsonObject();
        document.addProperty("document_id", s(doc, "doc_id"));
        document.addProperty("url", s(doc, "document_file"));
        document.addProperty("title", s(doc, "title"));
        document.addProperty("rate", rating == null ? "0" : s(rating, "rate"));
        document.addProperty("review", rating == null ? "" : s(rating, "review"));
        document.addProperty("description", s(doc, "description"));
        JsonArray speakers = new JsonArray();
        for (JsonElement id : doc.getAsJsonArray("speaker_ids")) {
            JsonObject u = store().find("users", "Id", id.getAsString());
            if (u == null) continue;
            JsonObject sp = new JsonObject();
            sp.addProperty("speaker_id", s(u, "Id"));
            sp.addProperty("Logo", s(u, "Logo"));
            sp.addProperty("Firstname", s(u, "Firstname"));
            sp.addProperty("Lastname", s(u, "Lastname"));
            speakers.add(sp);
        }
        JsonArray agenda = new JsonArray();
        for (JsonElement id : doc.getAsJsonArray("agenda_ids")) {
            JsonObject a = store().find("document_agenda", "agenda_id", id.getAsString());
            if (a != null) agenda.add(a.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("document", document);
        data.add("speaker", speakers);
        data.add("agenda", agenda);
        JsonObject res = answer(true, "Document detail");
        res.add("data", data);
        return res;
    }

    /** documentRate(docId, eventId, rating, userId, comment): keeps this user's rating and comment of the document. */
    static Object documentRate(Req r) {
        JsonObject doc = store().find("documents", "doc_id", r.p("docId"));
        if (doc == null || !s(doc, "event_id").equals(r.p("eventId"))) return fail("message", "Document not found");
        if (store().find("users", "Id", r.p("userId")) == null) return fail("message", "Unknown user");
        float rate;
        try {
            rate = r.p("rating").isEmpty() ? 0f : Float.parseFloat(r.p("rating"));
        } catch (NumberFormatException e) {
            return fail("message", "Bad rating");
        }
        String comment = r.p("comment").trim();
        if (rate <= 0f && comment.isEmpty()) return fail("message", "Please enter Comment or rating");
        synchronized (store()) {
            JsonObject row = rating(r.p("docId"), r.p("userId"));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("doc_id", r.p("docId"));
                row.addProperty("user_id", r.p("userId"));
                store().list("document_ratings").add(row);
            }
            if (rate > 0f) row.addProperty("rate", String.valueOf(Math.round(rate)));
            else if (!row.has("rate")) row.addProperty("rate", "0");
            if (!comment.isEmpty()) row.addProperty("review", comment);
            else if (!row.has("review")) row.addProperty("review", "");
        }
        return answer(true, "Thank you for your feedback");
    }

    /** getContinuedEducationList(eventId, userId): the event's sessions with this user's points, and the user's total. */
    static Object continuedEducationList(Req r) {
        if (store().find("users", "Id", r.p("userId")) == null) return fail("message", "Unknown user");
        JsonArray data = new JsonArray();
        int total = 0;
        for (JsonObject session : rows("ce_sessions", "event_id", r.p("eventId"))) {
            JsonObject progress = progress(s(session, "id"), r.p("userId"));
            String earned = progress == null ? "" : s(progress, "earned");
            total += parse(earned);
            JsonObject row = new JsonObject();
            for (String k : new String[]{"id", "agenda_id", "heading", "award_point", "time", "survey_id"}) row.addProperty(k, s(session, k));
            row.addProperty("earn_point", earned);
            row.addProperty("right_tick", progress != null && s(progress, "survey_done").equals("1") ? "1" : "0");
            data.add(row);
        }
        JsonObject res = answer(true, data.size() + " sessions");
        res.addProperty("total_earn_points", String.valueOf(total));
        res.add("data", data);
        return res;
    }

    /** generate_cme_certificate(eventId, userId): a PDF of all the points the user earned, or "msg" when there are none. */
    static Object certificate(Req r) {
        JsonObject user = store().find("users", "Id", r.p("userId"));
        if (user == null) return fail("msg", "Unknown user");
        List<String> lines = new ArrayList<>();
        int total = 0;
        for (JsonObject session : rows("ce_sessions", "event_id", r.p("eventId"))) {
            JsonObject progress = progress(s(session, "id"), r.p("userId"));
            int earned = progress == null ? 0 : parse(s(progress, "earned"));
            if (earned == 0) continue;
            total += earned;
            lines.add(s(session, "heading") + ": " + earned + " points");
        }
        if (total == 0) return fail("msg", "You have not earned any points yet.");
        lines.add("Total: " + total + " points");
        return pdfAnswer("cme_" + r.p("eventId") + "_" + r.p("userId") + ".pdf", user, lines);
    }

    /** generate_cme_certificate_session(eventId, userId, agendaId): a PDF of the points earned in that session, or "msg". */
    static Object sessionCertificate(Req r) {
        JsonObject user = store().find("users", "Id", r.p("userId"));
        if (user == null) return fail("msg", "Unknown user");
        for (JsonObject session : rows("ce_sessions", "agenda_id", r.p("agendaId"))) {
            if (!s(session, "event_id").equals(r.p("eventId"))) continue;
            JsonObject progress = progress(s(session, "id"), r.p("userId"));
            int earned = progress == null ? 0 : parse(s(progress, "earned"));
            if (earned == 0) return fail("msg", "No points earned in " + s(session, "heading") + " yet.");
            List<String> lines = new ArrayList<>();
            lines.add(s(session, "heading") + ": " + earned + " points");
            return pdfAnswer("cme_" + r.p("eventId") + "_" + r.p("userId") + "_" + r.p("agendaId") + ".pdf", user, lines);
        }
        return fail("msg", "Session not found");
    }

    /** View_Notes(token, eventId, userId): the notes of the signed-in user in that event. */
    static Object notes(Req r) {
        JsonObject user = signedIn(r);
        if (user == null || !s(user, "Id").equals(r.p("userId"))) return fail("message", "Invalid token");
        JsonArray list = new JsonArray();
        for (JsonObject note : rows("notes", "user_id", r.p("userId"))) {
            if (s(note, "event_id").equals(r.p("eventId"))) list.add(note.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("note_list", list);
        JsonObject res = answer(true, list.size() + " notes");
        res.add("data", data);
        return res;
    }

    /** downloadNotes / downloadNotesUid(eventId, userId): a PDF of the user's notes ("pdf_name" is "" when there are none). */
    static Object notesPdf(Req r) {
        JsonObject user = store().find("users", "Id", r.p("userId"));
        if (user == null) return fail("message", "Unknown user");
        List<String> lines = new ArrayList<>();
        for (JsonObject note : rows("notes", "user_id", r.p("userId"))) {
            if (s(note, "event_id").equals(r.p("eventId"))) lines.add(s(note, "Heading") + ": " + s(note, "Description"));
        }
        JsonObject data = new JsonObject();
        int count = lines.size();
        if (lines.isEmpty()) {
            data.addProperty("pdf_name", "");
        } else {
            String name = "notes_" + r.p("eventId") + "_" + r.p("userId") + ".pdf";
            lines.add(0, "Notes of " + s(user, "Firstname") + " " + s(user, "Lastname"));
            Store.current.uploads.put(name, pdf(lines.toArray(new String[0])));
            data.addProperty("pdf_name", baseUrl() + "uploads/" + name);
        }
        JsonObject res = answer(true, count + " notes");
        res.add("data", data);
        return res;
    }

    /** getSurveyCategoryList(eventId, userId): the event's survey categories. */
    static Object surveyCategories(Req r) {
        if (store().find("users", "Id", r.p("userId")) == null) return fail("message", "Unknown user");
        JsonArray data = new JsonArray();
        for (JsonObject c : rows("survey_categories", "event_id", r.p("eventId"))) {
            JsonObject row = new JsonObject();
            row.addProperty("survey_id", s(c, "survey_id"));
            row.addProperty("survey_name", s(c, "survey_name"));
            data.add(row);
        }
        JsonObject res = answer(true, data.size() + " surveys");
        res.add("data", data);
        return res;
    }

    // ---- helpers

    private static Store store() {
        return EventServer.store();
    }

    private static JsonObject signedIn(Req r) {
        JsonObject user = store().find("users", "token", r.p("token"));
        return user != null && s(user, "event_id").equals(r.p("eventId")) ? user : null;
    }

    private static JsonObject rating(String docId, String userId) {
        for (JsonObject row : rows("document_ratings", "doc_id", docId)) if (s(row, "user_id").equals(userId)) return row;
        return null;
    }

    private static JsonObject progress(String sessionId, String userId) {
        for (JsonObject row : rows("ce_progress", "session_id", sessionId)) if (s(row, "user_id").equals(userId)) return row;
        return null;
    }

    private static List<JsonObject> rows(String list, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (store()) {
            for (JsonElement e : store().list(list)) {
                JsonObject o = e.getAsJsonObject();
                if (s(o, key).equals(value)) out.add(o);
            }
        }
        return out;
    }

    private static int parse(String n) {
        try {
            return Integer.parseInt(n.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject fail(String key, String message) {
        JsonObject res = new JsonObject();
        res.addProperty("success", "false");
        res.addProperty(key, message);
        return res;
    }

    /** The app's base URL (the tests set it to this server); used to answer absolute links to generated PDFs. */
    private static String baseUrl() {
        return System.getProperty("norsavex.base_url", "http://127.0.0.1:8080/");
    }

    private static JsonObject pdfAnswer(String name, JsonObject user, List<String> lines) {
        lines.add(0, "Certificate of Continued Education");
        lines.add(1, s(user, "Firstname") + " " + s(user, "Lastname"));
        Store.current.uploads.put(name, pdf(lines.toArray(new String[0])));
        JsonObject res = answer(true, "Certificate generated");
        res.addProperty("pdf", baseUrl() + "uploads/" + name);
        return res;
    }

    /** A one-page PDF that prints the lines. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 780 Td 18 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text + "\nendstream"
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
    }
}
