/*
 * Radio manager for one radio source, which always reports the fixed id 1 through getId.
 */
package com.tencent.qqmusicrecognition.bussiness.radio.sspai;

import com.tencent.qqmusicrecognition.bussiness.radio.BaseRadioManager;

/**
 * SSPai radio manager
 *
 * @see BaseRadioManager
 */
public final class SSPaiRadioManager extends BaseRadioManager {

    public static final Companion Companion = new Companion((byte) 0);

    @Override
    public final int getId() {
        return id;
    }

    /**
     * Initialised to 1 and never reassigned, so every instance returns the same id from getId.
     */
    private final int id = 1;

    public static final class Companion {
        private Companion() {}

        /**
         * The byte argument is ignored; this constructor only exposes the private one so the
         * static Companion field can be built.
         */
        public Companion(byte b) {
            this();
        }
    }
}
