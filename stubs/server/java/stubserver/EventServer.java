// Stands in for the event's web server (MyUrls.BASE_URL): routes each request by the last path segment of its URL, serves uploads.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HTTP server on 127.0.0.1. POST (or GET) .../&lt;endpoint&gt; calls the Endpoint registered under that name;
 * GET .../uploads/&lt;name&gt; answers a file uploaded earlier (404 otherwise). Unknown endpoint: 404.
 * An Endpoint that throws: 500 with the exception text.
 */
public class EventServer {
    private static final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private static boolean seeded;

    /** Starts the server on 127.0.0.1 (port 0 = a free port) and answers the port. */
    public static int start(int port) throws Exception {
        synchronized (EventServer.class) {
            if (!seeded) {
                seeded = true;
                Store.reset();
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", EventServer::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public static void register(String endpoint, Endpoint e) {
        endpoints.put(endpoint, e);
    }

    public static Store store() {
        return Store.current;
    }

    /** Registers the shared endpoints, then each endpoint class's (one line per class). */
    public static void registerAll() {
        register("getAdvertising", EventServer::getAdvertising);
        register("pageUserClick", EventServer::pageUserClick);
        NotificationMeetingEndpoints.register();
        AttendeeGroupEndpoints.register();
        MessageEndpoints.register();
        DocumentEducationEndpoints.register();
        EngagementEndpoints.register();
    }

    /** Usage: EventServer [httpPort [socketPort]] (defaults 8080 8081). */
    public static void main(String[] args) throws Exception {
        int http = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        int ws = SocketRelay.start(args.length > 1 ? Integer.parseInt(args[1]) : 8081);
        System.out.println("Event server:  http://127.0.0.1:" + http + "/");
        System.out.println("Socket relay:  ws://127.0.0.1:" + ws + "/");
    }

    private static void serve(HttpExchange ex) {
        try {
            String[] seg = ex.getRequestURI().getPath().split("/");
            String name = seg.length == 0 ? "" : seg[seg.length - 1];
            if (seg.length >= 2 && seg[seg.length - 2].equals("uploads")) {
                byte[] file = Store.current.uploads.get(name);
                String type = URLConnection.guessContentTypeFromName(name);
                if (file == null) send(ex, 404, "text/plain; charset=utf-8", ("no upload " + name).getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, type == null ? "application/octet-stream" : type, file);
                return;
            }
            Endpoint e = endpoints.get(name);
            if (e == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no endpoint " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object out = e.handle(new Req(ex));
            if (out instanceof byte[]) send(ex, 200, "application/octet-stream", (byte[]) out);
            else if (out instanceof String) send(ex, 200, "text/plain; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", ((JsonElement) out).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception err) {
            err.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(err).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                ex.close();
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** getAdvertising(eventId, menuId): the header and footer adverts of that menu, and the menu's show_sticky; refused for an unknown event. */
    private static Object getAdvertising(Req r) {
        if (store().find("events", "event_id", r.p("eventId")) == null) return Store.answer(false, "Event not found");
        JsonArray header = new JsonArray();
        JsonArray footer = new JsonArray();
        for (JsonElement el : store().list("adverts")) {
            JsonObject ad = el.getAsJsonObject();
            if (!ad.get("event_id").getAsString().equals(r.p("eventId")) || !ad.get("menu_id").getAsString().equals(r.p("menuId"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", ad.get("id").getAsString());
            row.addProperty("image", ad.get("image").getAsString());
            row.addProperty("url", ad.get("url").getAsString());
            (ad.get("position").getAsString().equals("header") ? header : footer).add(row);
        }
        JsonObject menu = store().find("menus", "menu_id", r.p("menuId"));
        JsonObject data = new JsonObject();
        data.add("header", header);
        data.add("footer", footer);
        data.addProperty("show_sticky", menu == null ? "0" : menu.get("show_sticky").getAsString());
        JsonObject res = new JsonObject();
        res.addProperty("success", "true");
        res.addProperty("message", header.size() + footer.size() + " adverts");
        res.add("data", data);
        return res;
    }

    /** pageUserClick(eventId, userId, ..., menuId): records every posted field as one row of "page_clicks". */
    private static Object pageUserClick(Req r) {
        JsonObject click = new JsonObject();
        click.addProperty("id", String.valueOf(store().nextId()));
        r.form.forEach(click::addProperty);
        store().list("page_clicks").add(click);
        JsonObject res = new JsonObject();
        res.addProperty("success", "true");
        res.addProperty("message", "Click recorded");
        return res;
    }
}
