// Part of the local replacement of the app's servers (test code, not the app's).
package stubs.server;

/**
 * Answers every request to one URL path that is not a module request (XML requests, probes,
 * plain GETs). Register it in {@link Handlers}.
 */
public interface PathHandler {
    HttpCall.Reply handle(HttpCall call) throws Exception;
}
