/*
 * Inflates the add-song layout and keeps typed references to its child views, so callers reach
 * them without repeated lookups. Instances come only from the static inflate method. It looks up
 * each required child in turn and either returns a binding holding all of them or throws, naming
 * the first one it could not find. The included search layout is wrapped in its own binding rather
 * than kept as a raw view.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

public final class FragmentAddSongBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; inflate does not attach it, so the caller
     * must add it to a parent.
     */
    private final ConstraintLayout rootView;

    public final ConstraintLayout addSong;

    public final FragmentContainerView containerAddSearch;

    public final RoundedRelativeLayout layoutAddConfirm;

    public final ConstraintLayout layoutAddSong;

    /**
     * Nested binding for the included search layout, built from the view found under the
     * layout_search id.
     */
    public final LayoutEtSearchBinding layoutSearch;

    public final ViewPager2 pager;

    public final TabLayout tabLayout;

    public final TextView tvCancel;

    public final TextView tvSelectedSong;

    public final TextView tvTitle;

    /**
     * Private, so every instance comes from inflate only after each reference has been checked as
     * non-null.
     */
    private FragmentAddSongBinding(ConstraintLayout rootView, ConstraintLayout addSong, FragmentContainerView containerAddSearch, RoundedRelativeLayout layoutAddConfirm, ConstraintLayout layoutAddSong, LayoutEtSearchBinding layoutSearch, ViewPager2 pager, TabLayout tabLayout, TextView tvCancel, TextView tvSelectedSong, TextView tvTitle) {
        this.rootView = rootView;
        this.addSong = addSong;
        this.containerAddSearch = containerAddSearch;
        this.layoutAddConfirm = layoutAddConfirm;
        this.layoutAddSong = layoutAddSong;
        this.layoutSearch = layoutSearch;
        this.pager = pager;
        this.tabLayout = tabLayout;
        this.tvCancel = tvCancel;
        this.tvSelectedSong = tvSelectedSong;
        this.tvTitle = tvTitle;
    }

    public static FragmentAddSongBinding inflate(LayoutInflater inflater) {
        // Field name of the first view whose lookup failed; exactly one branch sets it before the
        // throw.
        String missingId;
        // Inflated with no parent and without attaching, so the root comes back detached and its
        // XML layout params are not resolved against a container.
        View view = inflater.inflate(R.layout.fragment_add_song, null, false);
        ConstraintLayout constraintLayout = view.<ConstraintLayout>findViewById(R.id.add_song);
        if (constraintLayout != null) {
            FragmentContainerView fragmentContainerView = view.<FragmentContainerView>findViewById(R.id.container_add_search);
            if (fragmentContainerView != null) {
                RoundedRelativeLayout roundedRelativeLayout = view.<RoundedRelativeLayout>findViewById(R.id.layout_add_confirm);
                if (roundedRelativeLayout != null) {
                    ConstraintLayout constraintLayout1 = view.<ConstraintLayout>findViewById(R.id.layout_add_song);
                    if (constraintLayout1 != null) {
                        // Found as a plain View, then handed to LayoutEtSearchBinding.bind, which
                        // builds the nested binding from it.
                        View view1 = view.findViewById(R.id.layout_search);
                        if (view1 != null) {
                            LayoutEtSearchBinding layoutEtSearchBinding = LayoutEtSearchBinding.bind(view1);
                            ViewPager2 viewPager2 = view.<ViewPager2>findViewById(R.id.pager);
                            if (viewPager2 != null) {
                                TabLayout tabLayout = view.<TabLayout>findViewById(R.id.tab_layout);
                                if (tabLayout != null) {
                                    TextView textView1 = view.<TextView>findViewById(R.id.tv_cancel);
                                    if (textView1 != null) {
                                        TextView textView2 = view.<TextView>findViewById(R.id.tv_selected_song);
                                        if (textView2 != null) {
                                            TextView textView = view.<TextView>findViewById(R.id.tv_title);
                                            if (textView != null) {
                                                // All ten lookups succeeded; the cast assumes the
                                                // layout's root element is a ConstraintLayout,
                                                // otherwise it throws ClassCastException.
                                                return new FragmentAddSongBinding((ConstraintLayout)view, constraintLayout, fragmentContainerView, roundedRelativeLayout, constraintLayout1, layoutEtSearchBinding, viewPager2, tabLayout, textView1, textView2, textView);
                                            }
                                            // Only the outermost failing check is recorded,
                                            // because checks run in field order; if tab_layout and
                                            // tv_title are both absent, tabLayout is reported.
                                            missingId = "tvTitle";
                                        } else {
                                            missingId = "tvSelectedSong";
                                        }
                                    } else {
                                        missingId = "tvCancel";
                                    }
                                } else {
                                    missingId = "tabLayout";
                                }
                            } else {
                                missingId = "pager";
                            }
                        } else {
                            missingId = "layoutSearch";
                        }
                    } else {
                        missingId = "layoutAddSong";
                    }
                } else {
                    missingId = "layoutAddConfirm";
                }
            } else {
                missingId = "containerAddSearch";
            }
        } else {
            missingId = "addSong";
        }
        // Reached on any failed lookup; the message is the fixed prefix plus the recorded name,
        // for example "Missing required view with ID: pager".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
