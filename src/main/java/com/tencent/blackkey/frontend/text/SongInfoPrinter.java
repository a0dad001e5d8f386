/*
 * Formats a song's singers as a single line of text.
 */
package com.tencent.blackkey.frontend.text;

import com.tencent.component.song.SongInfo;
import com.tencent.component.song.definition.Singer;

import java.util.List;

public final class SongInfoPrinter {
    public static final SongInfoPrinter INSTANCE;

    private SongInfoPrinter() {
    }

    /**
     * Returns an empty string for a null song.
     */
    public static final String printSinger(SongInfo song) {
        if (song == null) {
            return "";
        }
        return joinSingers(song.getSingers());
    }

    /**
     * A null or empty list gives an empty string. For example, singers A, B and C give "A/B/C".
     */
    public static final String joinSingers(List<Singer> singers) {
        if (singers == null) {
            return "";
        }
        // Singer names separated by "/"
        StringBuilder builder = new StringBuilder();
        int count = 0;
        for (Singer singer : singers) {
            // The separator goes before every entry except the first, so there is no leading or
            // trailing slash.
            if (++count > 1) {
                builder.append("/");
            }
            builder.append((CharSequence) SingerName.INSTANCE.invoke(singer));
        }
        return builder.toString();
    }

    static {
        SongInfoPrinter instance = new SongInfoPrinter();
        INSTANCE = instance;
    }
}
