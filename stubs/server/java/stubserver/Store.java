// Stands in for the event server's database: in-memory lists of JSON rows, started from the seed files in stubs/server/seed.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State of the stand-in. A seed file is one JSON object whose keys are list names and whose values are arrays
 * of rows; {@link #load} appends them to the lists of the same name. {@link #reset()} empties everything, loads
 * core.json and runs EventServer.registerAll() again, so every endpoint class's register() reloads its own seed; the
 * seeded adverts' pictures come from seed/uploads.
 */
public class Store {
    static final Store current = new Store();

    private final Map<String, JsonArray> lists = new HashMap<>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private int next = 1000;

    /** The list of that name, created empty on first use; mutable and shared. */
    public synchronized JsonArray list(String name) {
        return lists.computeIfAbsent(name, k -> new JsonArray());
    }

    /** A fresh id (1000, 1001, ...), above the seed ids. */
    public synchronized int nextId() {
        return next++;
    }

    /** The row of the list whose idKey equals id, or null. */
    public synchronized JsonObject find(String list, String idKey, String id) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(idKey) && !o.get(idKey).isJsonNull() && o.get(idKey).getAsString().equals(id)) return o;
        }
        return null;
    }

    /** Appends each array of the seed file to the list of the same name. */
    public synchronized void load(String file) {
        JsonObject seed = readSeed(file);
        for (String key : seed.keySet()) list(key).addAll(seed.getAsJsonArray(key));
    }

    /** Reads stubs/server/seed/&lt;file&gt;: from the classpath (the seed folder is a test resource root), else from disk. */
    public static JsonObject readSeed(String file) {
        try (InputStream in = Store.class.getResourceAsStream("/" + file)) {
            if (in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return JsonParser.parseString(Files.readString(Path.of("stubs/server/seed", file))).getAsJsonObject();
        } catch (Exception e) {
            throw new RuntimeException("seed " + file + ": " + e, e);
        }
    }

    /** Empties the store and the uploads, then reloads every seed (core.json and each endpoint class's). */
    public static void reset() {
        synchronized (current) {
            current.lists.clear();
            current.uploads.clear();
            current.next = 1000;
            current.load("core.json");
        }
        EventServer.registerAll();
        // The seeded adverts' pictures ship beside the seed, in uploads/
        for (JsonElement ad : current.list("adverts")) {
            String image = ad.getAsJsonObject().get("image").getAsString();
            try (InputStream in = Store.class.getResourceAsStream("/uploads/" + image)) {
                if (in != null) current.uploads.put(image, in.readAllBytes());
            } catch (Exception e) {
                throw new RuntimeException("advert picture " + image + ": " + e, e);
            }
        }
    }

    // Shared by the endpoints: a field as text ("" when missing), a list's rows, a user, an answer, paging.
    public static final int PAGE = 10;

    public static String s(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    public static List<JsonObject> rows(String list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : current.list(list)) out.add(e.getAsJsonObject());
        return out;
    }

    public static JsonObject user(String id) {
        return current.find("users", "Id", id);
    }

    public static JsonObject answer(boolean success, String message) {
        JsonObject res = new JsonObject();
        res.addProperty("success", success ? "true" : "false");
        res.addProperty("message", message);
        return res;
    }

    public static int pages(int count) {
        return Math.max(1, (count + PAGE - 1) / PAGE);
    }

    public static <T> List<T> page(List<T> all, int page) {
        int from = (Math.max(page, 1) - 1) * PAGE;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE));
    }
}
