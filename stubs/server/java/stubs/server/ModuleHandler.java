// Part of the local replacement of the app's servers (test code, not the app's).
package stubs.server;

import com.google.gson.JsonElement;

/**
 * Answers one "<module>.<method>" entry of a module request. The returned element becomes the
 * entry's "data" with "code":0; throw {@link ModuleCall.Failure} to answer the entry with another code.
 * Register it in {@link Handlers}.
 */
public interface ModuleHandler {
    JsonElement handle(ModuleCall call) throws ModuleCall.Failure;
}
