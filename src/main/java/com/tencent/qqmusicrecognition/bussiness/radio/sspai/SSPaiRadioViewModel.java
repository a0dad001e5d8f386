/*
 * View model for this radio that supplies a DefaultRadioDiff2 as the diff returned by getDiff.
 */
package com.tencent.qqmusicrecognition.bussiness.radio.sspai;

import com.tencent.qqmusicrecognition.bussiness.radio.DefaultRadioDiff2;
import com.tencent.qqmusicrecognition.bussiness.radio.DefaultRadioViewModel;
import com.tencent.qqmusicrecognition.bussiness.radio.IRadioDiff;

/**
 * SSPai radio's view model
 *
 */
public final class SSPaiRadioViewModel extends DefaultRadioViewModel {

    public static final Companion Companion = new Companion((byte) 0);

    /**
     * Created once per view model, so every getDiff call on one instance returns the same object.
     */
    private final IRadioDiff diff = new DefaultRadioDiff2();

    @Override
    public final IRadioDiff getDiff() {
        return diff;
    }

    public static final class Companion {
        private Companion() {}

        /**
         * The byte argument is unused; it only gives the static Companion field a public path to
         * the private constructor.
         */
        public Companion(byte b) {
            this();
        }
    }
}
