package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab;

import android.view.View;

import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout;
import com.tencent.qqmusicrecognition.R;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@CleanHolderLayout(R.layout.item_selectable_song)
@kotlin.Metadata(mv = {1, 4, 1}, d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0007\u0018\0 \b2\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\bB\u0015\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007\u00a8\u0006\t"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/RecentPlaySongHolder;", "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/SelectableSongHolder;", "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/RecentPlaySongUiModel;", "itemView", "Landroid/view/View;", "cleanAdapter", "Lcom/tencent/qqmusic/cleanadapter/CleanAdapter;", "(Landroid/view/View;Lcom/tencent/qqmusic/cleanadapter/CleanAdapter;)V", "Companion", "app_release"})
public final class RecentPlaySongHolder extends SelectableSongHolder<RecentPlaySongUiModel> {
    public static final String TAG = "SelectableSongHolder";
    public static final Companion Companion = new Companion((byte) 0);

    public RecentPlaySongHolder(View view, CleanAdapter cleanAdapter) {
        super(view, cleanAdapter);
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(cleanAdapter, "cleanAdapter");
    }

    @Metadata(mv = {1, 4, 1}, d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/RecentPlaySongHolder$Companion;", "", "()V", "TAG", "", "app_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
