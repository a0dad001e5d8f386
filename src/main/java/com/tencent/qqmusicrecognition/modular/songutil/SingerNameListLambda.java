package com.tencent.qqmusicrecognition.modular.songutil;

import com.tencent.component.song.definition.Singer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SingerNameListLambda extends Lambda<CharSequence> implements Function1<Singer, CharSequence> {
    public static final SingerNameListLambda INSTANCE = new SingerNameListLambda();

    SingerNameListLambda() {
        super(1);
    }

    public final CharSequence invoke(Singer it) {
        return it.name;
    }
}
