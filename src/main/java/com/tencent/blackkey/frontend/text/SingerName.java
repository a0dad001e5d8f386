/*
 * A one-argument function object that gives the display text for a Singer. SongInfoPrinter uses it
 * to join singer names.
 */
package com.tencent.blackkey.frontend.text;

import com.tencent.blackkey.common.utils.StringUtilsKt;
import com.tencent.component.song.definition.Singer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SingerName extends Lambda implements Function1 {
    public static final SingerName INSTANCE;

    @Override
    public final Object invoke(Object object) {
        Singer singer = (Singer) object;
        // Passes title first and name second to StringUtilsKt.or.
        return StringUtilsKt.or(singer.title, singer.name);
    }

    SingerName() {
        // The argument 1 declares the lambda's arity.
        super(1);
    }

    static {
        SingerName instance = new SingerName();
        INSTANCE = instance;
    }
}
