package com.tencent.blackkey.common.frameworks.usecase.caching;

import io.reactivex.functions.Action;

import com.jakewharton.disklrucache.DiskLruCache;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 16}, d1 = "\0\u0010\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\0\n\u0002\b\u0002\u0010\0\u001a\u00020\u0001\"\b\b\0\u0010\u0002*\u00020\u0003\"\b\b\u0001\u0010\u0004*\u00020\u0003H\n\u00a2\u0006\u0002\b\u0005", d2 = {"<anonymous>", "", "R", "", "T", "run"})
final class CloseSnapshotAction
        implements Action
{
    final DiskLruCache.Snapshot snapshot;

    CloseSnapshotAction(DiskLruCache.Snapshot cache) {
        snapshot = cache;
    }

    @Override
    public final void run()
    {
        snapshot.close();
    }
}
