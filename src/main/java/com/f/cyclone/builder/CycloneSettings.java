package com.f.cyclone.builder;

/** Result codes the app adds to the network layer's own classification (none by default). */
public final class CycloneSettings {

    public static final class ErrorCodes {
        /** Codes above this also count as a broken network. */
        public int netBrokenThreshold = Integer.MAX_VALUE;

        public boolean isConnectError(int code) {
            return false;
        }

        public boolean isWnsError(int code) {
            return false;
        }
    }

    public final ErrorCodes errorCodes = new ErrorCodes();
}
