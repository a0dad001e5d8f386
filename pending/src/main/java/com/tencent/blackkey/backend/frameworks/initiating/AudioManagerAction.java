package com.tencent.blackkey.backend.frameworks.initiating;

import e.aa;
import e.g.b.l;

final class AudioManagerAction extends l implements e.g.a.a_2 {
    public static final AudioManagerAction INSTANCE;

    static {
        INSTANCE = new AudioManagerAction();
    }

    AudioManagerAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return aa.fhH;
    }
}
