package com.tencent.qqmusicrecognition.modular.songutil;

import com.tencent.component.song.definition.Singer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SingerNameLambda extends Lambda<CharSequence> implements Function1<Singer, CharSequence> {
    public static final SingerNameLambda INSTANCE = new SingerNameLambda();

    SingerNameLambda() {
        super(1);
    }

    public final CharSequence invoke(Singer singer) {
        Intrinsics.checkParameterIsNotNull(singer, "it");
        return singer.name;
    }
}
