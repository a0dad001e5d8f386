/*
 * Shows the song history as a selectable list and lets the user delete the selected songs or add
 * them to favorites. onCreate sets up the toolbar and calls loadHistory. The observer registered
 * in startObserve wraps each song as an unselected SelectableSong and passes the list to the
 * shared HistoryAdapter. It also switches the ViewSwitcher between the list and the empty layout.
 * The adapter reports selection changes through the SelectCallback methods, which update the
 * title, the left label and the bottom buttons. Delete and favorite read the adapter's current
 * selection, run the view model call tied to this activity's lifecycle, then show a toast.
 */
package com.tencent.qqmusicrecognition.view.select;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusicrecognition.activity.BaseActivity;
import com.tencent.qqmusicrecognition.bussiness.select.SelectSongViewModel;

import j.c.b.ActionBar;
import j.s.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.tencent.blackkey.common.log.Logger;
import k.m.d.a.SongInfo;
import k.m.g.t.ColorUtils;
import k.m.p.v.Route;
import com.tencent.qqmusicrecognition.R;
import k.m.u.h.b.a.ConfirmHelper;
import k.m.u.h.b.b.DialogManager;
import k.m.u.l.ToastUtils;
import k.m.u.y.SongListState;
import k.m.u.y.g.HistoryAdapter;
import k.o.a.AutoDispose;
import k.o.a.k0;
import k.o.a.m0.g.AndroidLifecycleScopeProvider;

import m.a.x0.Consumer;

import o.Lazy;
import o.Unit;
import o.v_2;
import o.e2.w_2;
import o.e2.x;
import o.o2.s.Function0;
import o.o2.s.Function2;
import o.o2.t.DefaultConstructorMarker;
import o.o2.t.Intrinsics;
import o.o2.t.PropertyReference1Impl;
import o.o2.t.Reflection;
import o.u2.KProperty;

import u.d.a.NotNull;
import u.d.a.Nullable;

@Route(
        description = "批量选择歌曲页",
        launcher = "activity",
        url = "portal://qqmusicrecognition/select_song"
)
public final class SelectSongActivity extends BaseActivity implements HistoryAdapter.SelectCallback {
    @NotNull
    public static final String TAG = "SelectSongActivity";
    /**
     * Index 0 describes historyAdapter and index 1 describes viewModel. getHistoryAdapter and
     * getViewModel read the entries in that order.
     */
    public static final KProperty[] $$delegatedProperties = {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SelectSongActivity.class), "historyAdapter",
                    "getHistoryAdapter()Lcom/tencent/qqmusicrecognition/view/mine/HistoryAdapter;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SelectSongActivity.class), "viewModel",
                    "getViewModel()Lcom/tencent/qqmusicrecognition/bussiness/select/SelectSongViewModel;"))
    };
    public static final Companion Companion = new Companion(null);
    /**
     * Map from view id to View. It is created on the first getCachedView call and emptied by
     * clearCachedViews.
     */
    public HashMap viewCache;
    public final Lazy historyAdapter$delegate;
    public final Lazy viewModel$delegate;

    public SelectSongActivity() {
        // The adapter is built inside the delegate, with this activity and true. Every
        // getHistoryAdapter call reads it back through the delegate, so the click handlers and the
        // callbacks work on the same selection.
        this.historyAdapter$delegate = v_2.a(new Function0<HistoryAdapter>() {
            @NotNull
            public final HistoryAdapter invoke() {
                return new HistoryAdapter(SelectSongActivity.this, true);
            }
        });
        // The view model is resolved by ViewModelCreator with this activity as owner and with no
        // qualifier or parameters.
        this.viewModel$delegate = v_2.a(new ViewModelCreator(this, null, null));
    }

    private final HistoryAdapter getHistoryAdapter() {
        Lazy delegate = historyAdapter$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (HistoryAdapter) delegate.getValue();
    }

    private final SelectSongViewModel getViewModel() {
        Lazy delegate = viewModel$delegate;
        KProperty kProperty = $$delegatedProperties[1];
        return (SelectSongViewModel) delegate.getValue();
    }

    @Override
    public int layoutResId() {
        return com.tencent.qqmusicrecognition.R.layout.activity_select_song;
    }

    @Override
    public void initBeforeView() {
    }

    @Override
    public void initView() {
        HistoryAdapter adapter = getHistoryAdapter();
        adapter.setOnItemClickListener(new Function2<View, Integer, Unit>() {
            @Override
            public Unit invoke(View view, Integer num) {
                // This generic invoke unboxes the position and forwards it to the int overload, so
                // a null position would throw here.
                invoke(view, num.intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(@Nullable View view, int position) {
                // A tap only toggles that row. The adapter then reports the new state through the
                // SelectCallback registered below.
                SelectSongActivity.this.getHistoryAdapter().toggleSelection(position);
            }
        });
        // Without this registration, selection changes would not reach the title, the left label
        // or the bottom buttons.
        adapter.setSelectCallback(this);
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.rv_song_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(getHistoryAdapter());
        ((TextView) getCachedView(R.id.tv_right_text)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // Goes through the overridden finish, so the page closes with its slide-down
                // animation.
                SelectSongActivity.this.finish();
            }
        });
        ((TextView) getCachedView(R.id.tv_left_text)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // The label's current text is the toggle state. If it reads unselect_all,
                // everything is cleared; any other text selects everything. onSelected and
                // onUnselectAll set this text, while onSelectAll leaves it unchanged.
                if (Intrinsics.areEqual(((TextView) it).getText().toString(), SelectSongActivity.this.getString(com.tencent.qqmusicrecognition.R.string.unselect_all))) {
                    SelectSongActivity.this.getHistoryAdapter().unselectAll();
                } else {
                    SelectSongActivity.this.getHistoryAdapter().selectAll();
                }
            }
        });
        ((LinearLayout) getCachedView(R.id.layout_delete)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // The current selection is read at tap time. The layout only responds while
                // updateBottomButtonState has left it clickable.
                delete(SelectSongActivity.this.getHistoryAdapter().getSelectedSongs());
            }
        });
        ((LinearLayout) getCachedView(R.id.layout_favorite)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // Adding to favorites passes through DialogManager.show and then
                // ConfirmHelper.confirm. The selection is read when the innermost callback runs,
                // not when the button is tapped.
                DialogManager.show(SelectSongActivity.this, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        execute();
                        return Unit.INSTANCE;
                    }

                    public final void execute() {
                        ConfirmHelper.confirm(SelectSongActivity.this, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                execute();
                                return Unit.INSTANCE;
                            }

                            public final void execute() {
                                SelectSongActivity.this.addFavorite(SelectSongActivity.this.getHistoryAdapter().getSelectedSongs());
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void startObserve() {
        getViewModel().getSongsLiveData().observe(this, new Observer<SongListState>() {
            public final void onChanged(@NotNull SongListState it) {
                Logger.info(TAG, "[startObserve] ");
                // An empty state skips building the list and shows the empty layout instead.
                if (it.isEmpty()) {
                    SelectSongActivity.this.onEmptyData();
                    return;
                }
                Iterable<SongInfo> songs = it.getSongs();
                // Every song starts unselected. Each new state therefore replaces the rows without
                // any earlier selection marks.
                ArrayList<HistoryAdapter.SelectableSong> selectableSongs = new ArrayList<>(x.a(songs, 10));
                for (SongInfo song : songs) {
                    selectableSongs.add(new HistoryAdapter.SelectableSong(song, false));
                }
                SelectSongActivity.this.onDataUpdated(selectableSongs);
            }
        });
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(com.tencent.qqmusicrecognition.R.anim.push_down_in,
                com.tencent.qqmusicrecognition.R.anim.no_vertical_tanslation);
        setSupportActionBar((Toolbar) getCachedView(R.id.toolbar_select_song));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.g(false);
        }
        // The list is filled only when the view model publishes a state to the observer set up in
        // startObserve.
        getViewModel().loadHistory();
    }

    public void finish() {
        super.finish();
        // Called after super.finish so that this exit animation replaces the default one. It
        // mirrors the enter animation set in onCreate.
        overridePendingTransition(com.tencent.qqmusicrecognition.R.anim.no_vertical_tanslation,
                com.tencent.qqmusicrecognition.R.anim.push_down_out);
    }

    /**
     * The switcher holds the list and the empty layout. showNext runs only when the list is the
     * next view, which means the empty layout is showing. For example, a second update while the
     * list is already visible leaves the switcher untouched instead of flipping back to the empty
     * layout.
     */
    private final void onDataUpdated(List<HistoryAdapter.SelectableSong> songs) {
        getHistoryAdapter().setSongs(songs);
        ViewSwitcher switcher = (ViewSwitcher) getCachedView(R.id.switcher);
        if (Intrinsics.areEqual(switcher.getNextView(), (RecyclerView) getCachedView(R.id.rv_song_list))) {
            ((ViewSwitcher) getCachedView(R.id.switcher)).showNext();
        }
    }

    /**
     * This mirrors onDataUpdated. The adapter is given the result of w_2.b(), and the switcher
     * flips only when the empty layout is the next view, so repeated empty states keep it showing.
     */
    private final void onEmptyData() {
        getHistoryAdapter().setSongs((List) w_2.b());
        ViewSwitcher switcher = (ViewSwitcher) getCachedView(R.id.switcher);
        if (Intrinsics.areEqual(switcher.getNextView(), getCachedView(R.id.layout_empty))) {
            ((ViewSwitcher) getCachedView(R.id.switcher)).showNext();
        }
    }

    @Override
    public void onSelectAll(int count) {
        TextView textView = (TextView) getCachedView(R.id.tv_middle_text);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_middle_text");
        textView.setText(getString(com.tencent.qqmusicrecognition.R.string.select_song_count, new Object[]{Integer.valueOf(count)}));
        updateBottomButtonState(true);
    }

    /**
     * Updates the count and the left label. The bottom buttons follow whether anything is
     * selected.
     */
    @Override
    public void onSelected(int selectedCount) {
        TextView textView = (TextView) getCachedView(R.id.tv_middle_text);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_middle_text");
        textView.setText(getString(com.tencent.qqmusicrecognition.R.string.select_song_count, new Object[]{Integer.valueOf(selectedCount)}));
        TextView textView2 = (TextView) getCachedView(R.id.tv_left_text);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "tv_left_text");
        textView2.setText(getString(com.tencent.qqmusicrecognition.R.string.unselect_all));
        // With selectedCount 0 the buttons are disabled, but the left label still reads
        // unselect_all. A tap on it then runs unselectAll rather than selectAll.
        updateBottomButtonState(selectedCount > 0);
    }

    @Override
    public void onUnselectAll() {
        // This resets the title to operation_select and the left label to select_all. That makes
        // the next left-label tap select everything.
        TextView textView = (TextView) getCachedView(R.id.tv_middle_text);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_middle_text");
        textView.setText(getString(com.tencent.qqmusicrecognition.R.string.operation_select));
        TextView textView2 = (TextView) getCachedView(R.id.tv_left_text);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "tv_left_text");
        textView2.setText(getString(com.tencent.qqmusicrecognition.R.string.select_all));
        updateBottomButtonState(false);
    }

    /**
     * The history is reloaded first and the adapter's selection is cleared after that. Both delete
     * callbacks call this before showing their toast.
     */
    private final void refreshHistoryState() {
        getViewModel().loadHistory();
        getHistoryAdapter().unselectAll();
    }

    /**
     * Both buttons share one state. Colour and clickability change together, using black when
     * enabled and disabled_color otherwise.
     */
    private final void updateBottomButtonState(boolean enabled) {
        if (enabled) {
            int color = ColorUtils.getColor(com.tencent.qqmusicrecognition.R.color.black);
            ((ImageView) getCachedView(R.id.iv_delete)).setColorFilter(color);
            ((ImageView) getCachedView(R.id.iv_favorite)).setColorFilter(color);
            ((TextView) getCachedView(R.id.tv_delete_desc)).setTextColor(color);
            ((TextView) getCachedView(R.id.tv_favorite_desc)).setTextColor(color);
            LinearLayout linearLayout = (LinearLayout) getCachedView(R.id.layout_delete);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout, "layout_delete");
            // setOnClickListener in initView also marks these layouts clickable. They therefore
            // respond until this method first runs with false.
            linearLayout.setClickable(true);
            LinearLayout linearLayout2 = (LinearLayout) getCachedView(R.id.layout_favorite);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout2, "layout_favorite");
            linearLayout2.setClickable(true);
            return;
        }
        int disFabledColor = ColorUtils.getColor(com.tencent.qqmusicrecognition.R.color.disabled_color);
        ((ImageView) getCachedView(R.id.iv_delete)).setColorFilter(disFabledColor);
        ((ImageView) getCachedView(R.id.iv_favorite)).setColorFilter(disFabledColor);
        ((TextView) getCachedView(R.id.tv_delete_desc)).setTextColor(disFabledColor);
        ((TextView) getCachedView(R.id.tv_favorite_desc)).setTextColor(disFabledColor);
        LinearLayout linearLayout3 = (LinearLayout) getCachedView(R.id.layout_delete);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout3, "layout_delete");
        linearLayout3.setClickable(false);
        LinearLayout linearLayout4 = (LinearLayout) getCachedView(R.id.layout_favorite);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout4, "layout_favorite");
        linearLayout4.setClickable(false);
    }

    private final void delete(List<? extends SongInfo> songs) {
        // AutoDispose ties the subscription to this activity's lifecycle, so the result callbacks
        // do not run after the matching lifecycle end.
        Object compose = getViewModel().delete(songs).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)));
        Intrinsics.checkExpressionValueIsNotNull(compose, "this.`as`(AutoDispose.au…er.from(lifecycleOwner)))");
        ((k0) compose).subscribe(new Consumer<Boolean>() {
            public final void accept(Boolean it) {
                Logger.info(TAG, "[delete] it");
                // The history is reloaded whatever the result, so the list reflects storage even
                // when the delete reports false.
                SelectSongActivity.this.refreshHistoryState();
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                // true shows the success toast and false shows the failure toast. A null value
                // would fail the not-null check above instead.
                if (it.booleanValue()) {
                    SelectSongActivity selectSongActivity = SelectSongActivity.this;
                    String string = selectSongActivity.getString(com.tencent.qqmusicrecognition.R.string.remove_history_success);
                    Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.remove_history_success)");
                    ToastUtils.show(selectSongActivity, string);
                    return;
                }
                SelectSongActivity selectSongActivity2 = SelectSongActivity.this;
                String string2 = selectSongActivity2.getString(com.tencent.qqmusicrecognition.R.string.remove_history_failure);
                Intrinsics.checkExpressionValueIsNotNull(string2, "getString(R.string.remove_history_failure)");
                ToastUtils.show(selectSongActivity2, string2);
            }
        }, new Consumer<Throwable>() {
            public final void accept(Throwable error) {
                Logger.error(TAG, "[delete] ", error);
                // An error reloads the history as well, then shows the same failure toast as a
                // false result.
                SelectSongActivity.this.refreshHistoryState();
                SelectSongActivity selectSongActivity = SelectSongActivity.this;
                String string = selectSongActivity.getString(com.tencent.qqmusicrecognition.R.string.remove_history_failure);
                Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.remove_history_failure)");
                ToastUtils.show(selectSongActivity, string);
            }
        });
    }

    private final void addFavorite(List<? extends SongInfo> songs) {
        Object compose = getViewModel().addFavorite(songs).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)));
        Intrinsics.checkExpressionValueIsNotNull(compose, "this.`as`(AutoDispose.au…er.from(lifecycleOwner)))");
        ((k0) compose).subscribe(new Consumer<Boolean>() {
            public final void accept(Boolean it) {
                Logger.info(TAG, "[addFavorite] ");
                // The Boolean is not inspected, so any emitted value shows the success toast. The
                // selection is cleared, but the history is not reloaded, so the favorited songs
                // stay in the list.
                SelectSongActivity.this.getHistoryAdapter().unselectAll();
                SelectSongActivity selectSongActivity = SelectSongActivity.this;
                String string = selectSongActivity.getString(com.tencent.qqmusicrecognition.R.string.add_favorite_success);
                Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.add_favorite_success)");
                ToastUtils.show(selectSongActivity, string);
            }
        }, new Consumer<Throwable>() {
            public final void accept(Throwable it) {
                // The selection is kept on failure, so the user can retry with the same songs.
                Logger.error(TAG, "[addFavorite] ", it);
                SelectSongActivity selectSongActivity = SelectSongActivity.this;
                String string = selectSongActivity.getString(com.tencent.qqmusicrecognition.R.string.add_favorite_failure);
                Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.add_favorite_failure)");
                ToastUtils.show(selectSongActivity, string);
            }
        });
    }

    // Looks up views by id once and keeps them for later calls.
    @Override
    public View getCachedView(int viewId) {
        // The map is allocated on first use, and only if clearCachedViews has not already run on a
        // null map.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(viewId));
        // A missing id stores null. The next call for that id misses the cache and calls
        // findViewById again.
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    @Override
    public void clearCachedViews() {
        // Clearing keeps the map allocated, so later lookups refill it from findViewById.
        HashMap map = viewCache;
        if (map != null) {
            map.clear();
        }
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is ignored, and this delegates to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
