/*
 * Picks the first SongInfoResolver in a list that says it can resolve a given PlayMediaInfo, or
 * null if none does. SongPlayEventManager.getMedia runs it over its registered resolvers.
 */
package com.tencent.blackkey.platform.backend.framework.media.audio;

import com.tencent.blackkey.platform.backend.framework.media.audio.SongPlayEventManager.SongInfoResolver;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Iterator;
import java.util.List;

import dordara.paradox.data.entity.PlayMediaInfo;

final class FindSongInfoResolverAction extends Lambda implements Function1 {
    final PlayMediaInfo playMediaInfo;

    public final Object invoke(Object object) {
        SongInfoResolver resolver;
        List list = (List)object;
        Intrinsics.checkParameterIsNotNull(list, "$receiver");
        Iterator iterator = list.iterator();
        // Linear scan in list order, so when several resolvers accept the same media the one
        // earlier in the list wins; an empty list yields null.
        while(true) {
            if(!iterator.hasNext()) {
                resolver = null;
                break;
            }
            Object next = iterator.next();
            // Each element is cast to SongInfoResolver, so a list holding anything else fails with
            // ClassCastException.
            if(!(((SongInfoResolver)next).canResolve(this.playMediaInfo))) {
                continue;
            }
            resolver = (SongInfoResolver)next;
            break;
        }
        return resolver;
    }

    FindSongInfoResolverAction(PlayMediaInfo playMediaInfo) {
        super(1);
        this.playMediaInfo = playMediaInfo;
    }
}
