package com.tencent.qqmusicrecognition.modular.songutil;

import com.tencent.component.song.definition.Singer;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata(mv = {1, 4, 1}, d1 = "\0\u0010\n\0\n\u0002\u0010\r\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\0\u001a\u00020\u00012\u000e\u0010\u0002\u001a\n \u0004*\u0004\u0018\u00010\u00030\u0003H\n\u00a2\u0006\u0002\b\u0005", d2 = {"<anonymous>",
        "", "it", "Lcom/tencent/component/song/definition/Singer;", "kotlin.jvm.PlatformType", "invoke"})
final class SingerNameListLambda extends Lambda implements Function1<Singer, CharSequence> {
    public static final SingerNameListLambda INSTANCE = new SingerNameListLambda();

    SingerNameListLambda() {
        super(1);
    }

    public final CharSequence invoke(Singer it) {
        return it.name;
    }
}
