// Stands in for the request side of the event's web API: the form fields and files that Volley posts.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request: query string, x-www-form-urlencoded body or multipart/form-data body.
 * A multipart file part is kept in {@link #files} by field name and saved for GET /uploads/&lt;name&gt;;
 * that stored name is also put in {@link #form} under the same field name.
 */
public class Req {
    public final String path;
    public final Map<String, String> form = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();

    Req(HttpExchange ex) throws Exception {
        path = ex.getRequestURI().getPath();
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, attr(type, "boundary"));
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** Form field, "" when missing. */
    public String p(String key) {
        return form.getOrDefault(key, "");
    }

    /** Form field as int, 0 when missing or not a number. */
    public int i(String key) {
        try {
            return Integer.parseInt(p(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean has(String key) {
        return form.containsKey(key) || files.containsKey(key);
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, crlf2, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (filename == null) {
                form.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                String stored = Store.current.nextId() + "_" + filename.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
                Store.current.uploads.put(stored, content);
                files.put(name, content);
                form.put(name, stored);
            }
            pos = next;
        }
    }

    private static String attr(String header, String key) {
        Matcher m = Pattern.compile("(?i)\\b" + key + "=(\"([^\"]*)\"|[^;\\s]+)").matcher(header);
        if (!m.find()) return null;
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
