// Part of the local replacement of the app's servers (test code, not the app's).
package stubs.server;

/**
 * Every part's handlers, registered when the server starts. A part adds one line here calling its
 * own registration (a class in stubs.server.handlers that calls LocalServer.register /
 * LocalServer.registerPath).
 */
final class Handlers {
    private Handlers() {
    }

    static void registerAll() {
        stubs.server.handlers.NetworkHandlers.register();
        stubs.server.handlers.AiseeHandlers.register();
        stubs.server.handlers.MediaHandlers.register();
        stubs.server.handlers.LoginHandlers.register();
        stubs.server.handlers.StatisticsHandlers.register();
        stubs.server.handlers.ScoutHandlers.register();
        stubs.server.handlers.ListenHandlers.register();
        stubs.server.handlers.DiscoveryHandlers.register();
        stubs.server.handlers.MineHandlers.register();
        stubs.server.handlers.SongHandlers.register();
        stubs.server.handlers.SearchHandlers.register();
        stubs.server.handlers.UpdateHandlers.register();
        stubs.server.handlers.RecognizeHandlers.register();
        stubs.server.handlers.PlayHandlers.register();
        stubs.server.handlers.RadioHandlers.register();
        stubs.server.handlers.LogHandlers.register();
        stubs.server.handlers.WebHandlers.register();
        stubs.server.handlers.BootHandlers.register();
        stubs.server.handlers.LinkHandlers.register();
        stubs.server.handlers.VideoHandlers.register();
        stubs.server.handlers.ScanHandlers.register();
    }
}
