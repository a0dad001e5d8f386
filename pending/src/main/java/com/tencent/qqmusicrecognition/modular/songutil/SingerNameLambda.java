package com.tencent.qqmusicrecognition.modular.songutil;

import com.tencent.component.song.definition.Singer;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata(mv = {1, 4, 1}, d1 = "\0\u000e\n\0\n\u0002\u0010\r\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n\u00a2\u0006\u0002\b\u0004", d2 = {"<anonymous>",
        "", "it", "Lcom/tencent/component/song/definition/Singer;", "invoke"})
final class SingerNameLambda extends Lambda implements Function1<Singer, CharSequence> {
    public static final SingerNameLambda INSTANCE = new SingerNameLambda();

    SingerNameLambda() {
        super(1);
    }

    public final CharSequence invoke(Singer singer) {
        Intrinsics.checkParameterIsNotNull(singer, "it");
        return singer.name;
    }
}
