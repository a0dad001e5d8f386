// Part of the local replacement of the app's servers (test code, not the app's).
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.Deflater;

/** One HTTP request as the server received it (body already un-gzipped), and the reply types. */
public final class HttpCall {
    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> headers;
    public final byte[] body;
    public final DataStore store;
    /** Child elements of the XML root, for requests sent in the XML form; empty otherwise. */
    public final Map<String, String> xml;

    HttpCall(String method, String path, String rawQuery, Map<String, String> headers, byte[] body,
             Map<String, String> xml, DataStore store) {
        this.method = method;
        this.path = path;
        this.query = parseQuery(rawQuery);
        this.headers = headers;
        this.body = body;
        this.xml = xml != null ? xml : Collections.<String, String>emptyMap();
        this.store = store;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** Header value by case-insensitive name. */
    public String header(String name) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    /**
     * The framing the client will unframe, by its own format numbers: 0 = the whole body zlib,
     * 5 = five zero bytes then zlib, anything else = raw. Taken from the "format" query parameter when
     * the URL has one, else 0 when the common parameters carry gzip=1, else 5.
     */
    int format(boolean gzipParam) {
        String f = query.get("format");
        if (f != null) {
            try {
                return Integer.parseInt(f);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return gzipParam ? 0 : 5;
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** What the server sends back. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        /** Framed by the request's format (see {@link HttpCall#format}) before sending. */
        public final boolean framed;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String contentType, byte[] body, boolean framed) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.framed = framed;
        }

        /** A CGI answer (JSON or XML text) framed the way the client unframes it. */
        public static Reply cgi(String text) {
            return new Reply(200, "application/octet-stream", text.getBytes(StandardCharsets.UTF_8), true);
        }

        public static Reply plain(int status, String contentType, byte[] body) {
            return new Reply(status, contentType, body, false);
        }

        public static Reply html(int status, String title) {
            String page = "<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title
                    + "</h1></body></html>";
            return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), false);
        }

        byte[] frame(int format) {
            if (!framed || (format != 0 && format != 5)) {
                return body;
            }
            Deflater deflater = new Deflater();
            deflater.setInput(body);
            deflater.finish();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (format == 5) {
                out.write(new byte[5], 0, 5);
            }
            byte[] buf = new byte[4096];
            while (!deflater.finished()) {
                int n = deflater.deflate(buf);
                out.write(buf, 0, n);
            }
            deflater.end();
            return out.toByteArray();
        }
    }
}
