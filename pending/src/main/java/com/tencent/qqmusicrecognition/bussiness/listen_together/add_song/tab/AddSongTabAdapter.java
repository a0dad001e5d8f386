package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import e.g.b.k;

@e.n_2(ahP = {1, 4, 1}, ahQ = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0003\u0018\0 \t2\u00020\u0001:\u0001\tB\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\u0005\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u0007H\u0016J\b\u0010\b\u001a\u00020\u0007H\u0016\u00a8\u0006\n", ahR = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/AddSongTabAdapter;",
        "Landroidx/viewpager2/adapter/FragmentStateAdapter;", "fragment", "Landroidx/fragment/app/Fragment;",
        "(Landroidx/fragment/app/Fragment;)V", "createFragment", "position", "", "getItemCount", "Companion",
        "app_release"})
public final class AddSongTabAdapter extends FragmentStateAdapter {
    public static final Companion companion = new Companion((byte) 0);

    public AddSongTabAdapter(Fragment fragment) {
        super(fragment);
        k.j(fragment, "fragment");
    }

    @Override
    public final Fragment createFragment(int position) {
        switch (position) {
            case 0: {
                AddMyFavFragment.Companion companion2 = AddMyFavFragment.companion;
                return AddMyFavFragment.Companion.newInstance();
            }
            case 1: {
                AddMyBoostFragment.Companion companion3 = AddMyBoostFragment.companion;
                Bundle bundle = new Bundle();
                AddMyBoostFragment fragment = new AddMyBoostFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
            case 2: {
                AddHistoryFragment.Companion companion4 = AddHistoryFragment.companion;
                Bundle bundle = new Bundle();
                AddHistoryFragment fragment = new AddHistoryFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
            default: {
                AddMyFavFragment.Companion companion5 = AddMyFavFragment.companion;
                return AddMyFavFragment.Companion.newInstance();
            }
        }
    }

    @Override
    public final int getItemCount() {
        return 3;
    }

    @e.n_2(ahP = {1, 4, 1}, ahQ = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0007", ahR = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/AddSongTabAdapter$Companion;",
            "", "()V", "TAB_COUNT", "", "TAG", "", "app_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b2) {
            this();
        }
    }
}
