/*
 * Maps each music-video kind to an integer value (0, 1 and 10) and finds the kind from a value
 * through the Companion class.
 */
package com.tencent.blackkey.backend.frameworks.media.video;

public enum MvType {
    QQ(0),
    UGC(1),
    RING(10);

    public static final Companion Companion = new Companion((byte) 0);
    private final int value;

    private MvType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public static final MvType of(int value) {
        return Companion.of(value);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Calls the private constructor; the static Companion field creates its instance through
         * this overload.
         */
        public Companion(byte b) {
            this();
        }

        /** Returns the type whose value matches, or throws if there is none. */
        public static MvType of(int value) {
            MvType found;
            MvType[] values = MvType.values();
            int length = values.length;
            int i = 0;
            // Scans values() in declaration order and stops at the first match; for example,
            // of(10) returns RING, while of(2) ends the loop with found null and throws.
            while (true) {
                if (i >= length) {
                    found = null;
                    break;
                }
                found = values[i];
                if (found.getValue() == value) {
                    break;
                }
                i++;
            }
            if (found == null) {
                throw new RuntimeException("unknown type=" + value);
            }
            return found;
        }
    }
}
