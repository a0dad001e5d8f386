// Local replacement of the app's servers (test code, not the app's): a plain HTTP server on
// 127.0.0.1 that decodes the app's module requests (JSON and the older XML form), hands each
// "<module>.<method>" to its ModuleHandler and frames the answer the way the client unframes it.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Start: {@code LocalServer.start(port)} (0 = any free port; returns the bound port; a second call
 * returns the running server's port), or run {@link #main} (port from the first argument or the
 * system property "stubs.server.port"). The app reaches it through the system property
 * "cyclone.server" (base URL, e.g. http://127.0.0.1:PORT) that its CycloneConfig reads when the
 * network layer is first used; start() sets that property to the server it started.
 */
public final class LocalServer {
    private static final Map<String, ModuleHandler> MODULES = new ConcurrentHashMap<>();
    private static final Map<String, PathHandler> PATHS = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static ExecutorService executor;
    /** Held while a request's answer is computed: one handler at a time. */
    private static final Object HANDLING = new Object();
    private static DataStore store;
    private static boolean handlersRegistered;

    private LocalServer() {
    }

    /** Adds the handler of one "<module>.<method>" (replaces an earlier one). */
    public static void register(String moduleDotMethod, ModuleHandler handler) {
        MODULES.put(moduleDotMethod, handler);
    }

    /** Adds the handler of every request to one URL path that is not a module request. */
    public static void registerPath(String path, PathHandler handler) {
        PATHS.put(path, handler);
    }

    public static synchronized int start(int port) {
        if (server != null) {
            // Robolectric runs each sandbox in its own class loader, each with its own server, while
            // the property is one per JVM: point it back at this loader's server.
            System.setProperty("cyclone.server", "http://127.0.0.1:" + server.getAddress().getPort());
            return server.getAddress().getPort();
        }
        if (!handlersRegistered) {
            Handlers.registerAll();
            handlersRegistered = true;
        }
        if (store == null) {
            store = new DataStore(DataStore.defaultDir());
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            // A thread per connection, so a client that stops reading a long answer holds up no other;
            // the handlers still run one at a time (serve), as they change the data store without locks.
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "local-server");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(executor);
            s.createContext("/", LocalServer::serve);
            s.start();
            server = s;
            System.setProperty("cyclone.server", "http://127.0.0.1:" + s.getAddress().getPort());
            return s.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException("local server can't listen on port " + port, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** http://127.0.0.1:PORT of the running server. */
    public static synchronized String baseUrl() {
        if (server == null) {
            throw new IllegalStateException("local server not started");
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized DataStore store() {
        if (store == null) {
            store = new DataStore(DataStore.defaultDir());
        }
        return store;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubs.server.port", 0);
        int bound = start(port);
        System.out.println("local server on http://127.0.0.1:" + bound + " (data " + DataStore.defaultDir() + ")");
        Thread.currentThread().join();
    }

    private static void serve(HttpExchange ex) throws IOException {
        HttpCall.Reply reply;
        int format = 5;
        try {
            byte[] body = unGzip(readAll(ex.getRequestBody()));
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                headers.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
            }
            String path = ex.getRequestURI().getPath();
            JsonObject moduleRequest = asModuleRequest(body);
            Map<String, String> xml = moduleRequest == null ? parseXml(body) : null;
            HttpCall call = new HttpCall(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), headers, body,
                    xml, store());
            PathHandler pathHandler = PATHS.get(path);
            synchronized (HANDLING) {
            if (moduleRequest != null) {
                JsonObject comm = moduleRequest.has("comm") && moduleRequest.get("comm").isJsonObject()
                        ? moduleRequest.getAsJsonObject("comm") : new JsonObject();
                format = call.format(comm.has("gzip") && "1".equals(comm.get("gzip").getAsString()));
                reply = HttpCall.Reply.cgi(answerModules(moduleRequest, comm).toString());
            } else if (pathHandler != null) {
                format = call.format(false);
                reply = pathHandler.handle(call);
            } else if (xml != null) {
                reply = HttpCall.Reply.html(404, "No handler for " + path);
            } else if ("POST".equals(call.method)) {
                // A body that is neither a module request nor XML gets the gateway's error page.
                reply = HttpCall.Reply.html(200, "Bad request");
            } else {
                reply = HttpCall.Reply.html(404, "Not found");
            }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = HttpCall.Reply.html(500, "Server error");
        }
        byte[] out = reply.frame(format);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    /** {"code":0,"ts":..,"start_ts":..,"<module>.<method>":{"code":c,"data":{..}},...} */
    static JsonObject answerModules(JsonObject request, JsonObject comm) {
        long start = System.currentTimeMillis();
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        for (Map.Entry<String, JsonElement> e : request.entrySet()) {
            if ("comm".equals(e.getKey()) || !e.getValue().isJsonObject()) {
                continue;
            }
            JsonObject item = e.getValue().getAsJsonObject();
            String module = item.has("module") ? item.get("module").getAsString() : null;
            String method = item.has("method") ? item.get("method").getAsString() : null;
            JsonObject param = item.has("param") && item.get("param").isJsonObject() ? item.getAsJsonObject("param") : null;
            JsonObject entry = new JsonObject();
            ModuleHandler handler = MODULES.get(module + "." + method);
            if (handler == null) {
                entry.addProperty("code", 404);
            } else {
                try {
                    JsonElement data = handler.handle(new ModuleCall(e.getKey(), module, method, param, comm, store()));
                    entry.addProperty("code", 0);
                    entry.add("data", data != null ? data : new JsonObject());
                } catch (ModuleCall.Failure f) {
                    entry.addProperty("code", f.code);
                    entry.addProperty("msg", f.getMessage());
                    if (f.data != null) {
                        entry.add("data", f.data);
                    }
                }
            }
            answer.add(e.getKey(), entry);
        }
        answer.addProperty("start_ts", start);
        answer.addProperty("ts", System.currentTimeMillis());
        return answer;
    }

    /** The body as a module request: a JSON object with "comm" or an entry carrying module and method. */
    private static JsonObject asModuleRequest(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (!text.startsWith("{")) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) {
                return null;
            }
            JsonObject o = e.getAsJsonObject();
            if (o.has("comm")) {
                return o;
            }
            for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
                if (entry.getValue().isJsonObject() && entry.getValue().getAsJsonObject().has("module")
                        && entry.getValue().getAsJsonObject().has("method")) {
                    return o;
                }
            }
            return null;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /** Child elements of the root of an XML body, by tag name (text content); null when not XML. */
    private static Map<String, String> parseXml(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (!text.startsWith("<")) {
            return null;
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
            Map<String, String> map = new LinkedHashMap<>();
            NodeList children = doc.getDocumentElement().getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node n = children.item(i);
                if (n instanceof Element) {
                    map.put(n.getNodeName(), n.getTextContent());
                }
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The client gzips the body of requests marked encrypted. */
    private static byte[] unGzip(byte[] body) throws IOException {
        if (body.length > 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            return readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        return body;
    }
}
