package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class AddSongTabAdapter extends FragmentStateAdapter {
    public static final Companion companion = new Companion((byte) 0);

    public AddSongTabAdapter(Fragment fragment) {
        super(fragment);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
    }

    @Override
    public final Fragment createFragment(int position) {
        switch (position) {
            case 0: {
                return AddMyFavFragment.Companion.newInstance();
            }
            case 1: {
                Bundle bundle = new Bundle();
                AddMyBoostFragment fragment = new AddMyBoostFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
            case 2: {
                Bundle bundle = new Bundle();
                AddHistoryFragment fragment = new AddHistoryFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
            default: {
                return AddMyFavFragment.Companion.newInstance();
            }
        }
    }

    @Override
    public final int getItemCount() {
        return 3;
    }

        public static final class Companion {
        private Companion() {
        }

        public Companion(byte b2) {
            this();
        }
    }
}
