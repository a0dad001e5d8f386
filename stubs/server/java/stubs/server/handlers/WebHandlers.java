// Part of the local replacement of the app's servers (test code, not the app's): the web pages the
// app's web view opens (/web/<name>, the files in data/web), whose scripts call the app's bridge.
package stubs.server.handlers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import stubs.server.HttpCall;
import stubs.server.LocalServer;

/** Serves data/web/activity.html at /web/activity.html. */
public final class WebHandlers {
    public static final String PAGE = "/web/activity.html";

    private WebHandlers() {
    }

    public static void register() {
        LocalServer.registerPath(PAGE, WebHandlers::page);
    }

    static HttpCall.Reply page(HttpCall call) throws IOException {
        File file = call.store.file(PAGE.substring(1));
        return HttpCall.Reply.plain(200, "text/html; charset=utf-8", Files.readAllBytes(file.toPath()));
    }
}
