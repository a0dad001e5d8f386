package com.tencent.qqmusicrecognition.bussiness.select;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.component.song.SongInfo;
import com.tencent.portal.annotation.Route;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.base.view.BaseActivity;
import com.tencent.qqmusicrecognition.bussiness.blockaction.BlockAction;
import com.tencent.qqmusicrecognition.bussiness.blockaction.BlockActionHelper;
import com.tencent.qqmusicrecognition.bussiness.history.HistoryAdapter;
import com.tencent.qqmusicrecognition.extensions.ToastKt;
import com.tencent.qqmusicrecognition.songinfo.SongInfoRepositoryExtKt;
import com.tencent.qqmusicrecognition.util.AppResources;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.uber.autodispose.SingleSubscribeProxy;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Route(
        launcher = "activity",
        url = "portal://qqmusicrecognition/select_song/history",
        description = "批量选择歌曲页"
)
@Metadata(bv = {1, 0, 3}, d1 = "\0P\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0010\u000b\n\u0002\b\u0002\b\u0007\u0018\0 (2\u00020\u00012\u00020\u0002:\u0001(B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0016\u0010\u000f\u001a\u00020\u00102\f\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u00130\u0012H\u0002J\u0016\u0010\u0014\u001a\u00020\u00102\f\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u00130\u0012H\u0002J\b\u0010\u0015\u001a\u00020\u0010H\u0016J\b\u0010\u0016\u001a\u00020\u0017H\u0016J\u0012\u0010\u0018\u001a\u00020\u00102\b\u0010\u0019\u001a\u0004\u0018\u00010\u001aH\u0014J\u0016\u0010\u001b\u001a\u00020\u00102\f\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u001c0\u0012H\u0002J\b\u0010\u001d\u001a\u00020\u0010H\u0002J\u0010\u0010\u001e\u001a\u00020\u00102\u0006\u0010\u001f\u001a\u00020\u0017H\u0016J\u0010\u0010 \u001a\u00020\u00102\u0006\u0010\u001f\u001a\u00020\u0017H\u0016J\b\u0010!\u001a\u00020\u0010H\u0016J\b\u0010\"\u001a\u00020\u0010H\u0002J\b\u0010#\u001a\u00020\u0010H\u0016J\b\u0010$\u001a\u00020\u0017H\u0016J\u0010\u0010%\u001a\u00020\u00102\u0006\u0010&\u001a\u00020'H\u0002R\u001b\u0010\u0004\u001a\u00020\u00058BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\b\u0010\t\u001a\u0004\b\u0006\u0010\u0007R\u001b\u0010\n\u001a\u00020\u000b8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000e\u0010\t\u001a\u0004\b\f\u0010\r\u00a8\u0006)", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/select/SelectSongActivity;", "Lcom/tencent/qqmusicrecognition/base/BaseActivity;", "Lcom/tencent/qqmusicrecognition/bussiness/history/HistoryAdapter$SelectCallback;", "()V", "historyAdapter", "Lcom/tencent/qqmusicrecognition/bussiness/history/HistoryAdapter;", "getHistoryAdapter", "()Lcom/tencent/qqmusicrecognition/bussiness/history/HistoryAdapter;", "historyAdapter$delegate", "Lkotlin/Lazy;", "viewModel", "Lcom/tencent/qqmusicrecognition/bussiness/select/SelectSongViewModel;", "getViewModel", "()Lcom/tencent/qqmusicrecognition/bussiness/select/SelectSongViewModel;", "viewModel$delegate", "addFavorite", "", "songs", "", "Lcom/tencent/component/song/SongInfo;", "delete", "initView", "layoutResId", "", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDataUpdated", "Lcom/tencent/qqmusicrecognition/bussiness/history/HistoryAdapter$SongModel;", "onEmptyData", "onSelectAll", "count", "onSelected", "onUnselectAll", "refreshHistoryState", "startObserve", "tranAnimType", "updateBottomButtonState", "selected", "", "Companion", "app_release"}, k = 1, mv = {1, 1, 15})
public final class SelectSongActivity extends BaseActivity implements HistoryAdapter.SelectCallback
{
    public final Lazy historyAdapterDelegate$delegate = LazyKt.lazy(new Function0<HistoryAdapter>()
    {
        @NotNull
        @Override
        public final HistoryAdapter invoke()
        {
            return new HistoryAdapter(SelectSongActivity.this, true);
        }
    });
    public final Lazy viewModelDelegate$delegate = LazyKt.lazy(new ViewModelInitializer(this, null, null));
    public static final SelectSongActivity.Companion Companion = new SelectSongActivity.Companion((DefaultConstructorMarker) null);
    public HashMap viewCache;
    public static final KProperty[] $$delegatedProperties = new KProperty[] {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SelectSongActivity.class), "historyAdapter", "getHistoryAdapter()Lcom/tencent/qqmusicrecognition/bussiness/history/HistoryAdapter;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SelectSongActivity.class), "viewModel", "getViewModel()Lcom/tencent/qqmusicrecognition/bussiness/select/SelectSongViewModel;"))};
    @NotNull
    public static final String TAG = "SelectSongActivity";

    @Override
    public int layoutResId()
    {
        return R.layout.activity_select_song;
    }

    @Override
    public int getTranAnimType()
    {
        return 0;
    }

    private final void showSongList(List<HistoryAdapter.SongModel> songs)
    {
        this.getHistoryAdapter().setData(songs);
        ViewSwitcher switcher = (ViewSwitcher) this.findCachedViewById(R.id.switcher);
        if (switcher.getNextView() == this.findCachedViewById(R.id.rv_song_list))
        {
            ((ViewSwitcher) this.findCachedViewById(R.id.switcher)).showNext();
        }
    }

    private final void showEmptyState()
    {
        this.getHistoryAdapter().setData(CollectionsKt.emptyList());
        ViewSwitcher switcher = (ViewSwitcher) this.findCachedViewById(R.id.switcher);
        if (switcher.getNextView() == this.findCachedViewById(R.id.layout_empty))
        {
            ((ViewSwitcher) this.findCachedViewById(R.id.switcher)).showNext();
        }
    }

    private final void refreshHistoryState()
    {
        this.getViewModel().queryHistory();
        this.getHistoryAdapter().resetSelection();
    }

    @Override
    public void onSelected(int count)
    {
        TextView middleText = (TextView) this.findCachedViewById(R.id.tv_middle_text);
        middleText.setText(this.getString(R.string.select_song_count, Integer.valueOf(count)));
        this.updateBottomButtonState(true);
    }

    @Override
    public void onSelectAll(int count)
    {
        TextView middleText = (TextView) this.findCachedViewById(R.id.tv_middle_text);
        middleText.setText(this.getString(R.string.select_song_count, Integer.valueOf(count)));
        TextView leftText = (TextView) this.findCachedViewById(R.id.tv_left_text);
        leftText.setText(this.getString(R.string.unselect_all));
        this.updateBottomButtonState(true);
    }

    @Override
    public void onUnselectAll()
    {
        TextView middleText = (TextView) this.findCachedViewById(R.id.tv_middle_text);
        middleText.setText(this.getString(R.string.operation_select));
        TextView leftText = (TextView) this.findCachedViewById(R.id.tv_left_text);
        leftText.setText(this.getString(R.string.select_all));
        this.updateBottomButtonState(false);
    }

    @Override
    public void initView()
    {
        HistoryAdapter adapter = this.getHistoryAdapter();
        adapter.onItemClickListener = (new Function2()
        {
            @Override
            public Object invoke(Object view, Object position)
            {
                this.onItemClick((View) view, ((Number) position).intValue());
                return Unit.INSTANCE;
            }

            public final void onItemClick(@Nullable View view, int position)
            {
                SelectSongActivity.this.getHistoryAdapter().toggleSelection(position);
            }
        });
        adapter.setSelectCallback(this);
        RecyclerView songList = (RecyclerView) this.findCachedViewById(R.id.rv_song_list);
        songList.setLayoutManager(new LinearLayoutManager(this));
        songList.setAdapter(this.getHistoryAdapter());
        ((TextView) this.findCachedViewById(R.id.tv_right_text)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View it) {
                SelectSongActivity.this.finish();
            }
        });
        ((TextView) this.findCachedViewById(R.id.tv_left_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it)
            {
                SelectSongActivity.this.getHistoryAdapter().toggleSelectAll();
            }
        });
        ((LinearLayout) this.findCachedViewById(R.id.layout_delete)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        List<SongInfo> selected = songsOf(SelectSongActivity.this.getHistoryAdapter().getSelectedSongs());
                        SelectSongActivity.this.delete(selected);
                    }
                }
        );

        ((LinearLayout) this.findCachedViewById(R.id.layout_favorite)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v)
            {
                final List selected = songsOf(SelectSongActivity.this.getHistoryAdapter().getSelectedSongs());

                final class AddFavoriteAction extends Lambda implements Function0 {
                    @Override
                    public Object invoke() {
                        doAddFavorite();
                        return Unit.INSTANCE;
                    }

                    public final void doAddFavorite() {
                        SelectSongActivity.this.addFavorite(selected);
                    }

                    public AddFavoriteAction() {
                        super(0);
                    }
                }

                BlockAction action = BlockActionHelper.INSTANCE.createBlockAction();
                action.setByNetwork(true);
                action.setByLogin(true);
                action.show(SelectSongActivity.this, new AddFavoriteAction());
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setSupportActionBar((Toolbar) this.findCachedViewById(R.id.toolbar_select_song));
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null)
        {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }

        this.getViewModel().setHistoryAdapter(this.getHistoryAdapter());
        this.getViewModel().queryHistory();
    }

    @Override
    public void startObserve()
    {
        this.getViewModel().getSongList().observe(this, new Observer<List<Long>>() {
            @Override
            public final void onChanged(List<Long> ids)
            {
                Single.fromCallable(() -> SongInfoRepositoryExtKt.songIdListToSongInfoList(ids)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.<List<SongInfo>>autoDisposable(AndroidLifecycleScopeProvider.from(SelectSongActivity.this)))
                        .subscribe(this::onSongs, error -> Logger.e(TAG, "[startObserve] ", error));
            }

            private void onSongs(List<SongInfo> it)
            {
                Logger.i("SelectSongActivity", "[startObserve] ");
                if (it.isEmpty()) {
                    SelectSongActivity.this.showEmptyState();
                } else {
                    Iterable songs = it;
                    Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(songs, 10));
                    Iterator iterator = songs.iterator();

                    while (iterator.hasNext())
                    {
                        SongInfo song = (SongInfo) iterator.next();
                        HistoryAdapter.SongModel model = new HistoryAdapter.SongModel(song.id, song, false);
                        destination.add(model);
                    }

                    List models = (List) destination;
                    SelectSongActivity.this.showSongList(models);
                }
            }
        });
    }

    private final void updateBottomButtonState(boolean selected)
    {
        if (selected)
        {
            int color = AppResources.getColor(R.color.black);
            ImageView icon = (ImageView) this.findCachedViewById(R.id.iv_delete);
            icon.setColorFilter(color);
            icon = (ImageView) this.findCachedViewById(R.id.iv_favorite);
            icon.setColorFilter(color);
            TextView deleteDesc = (TextView) this.findCachedViewById(R.id.tv_delete_desc);
            deleteDesc.setTextColor(color);
            TextView favoriteDesc = (TextView) this.findCachedViewById(R.id.tv_favorite_desc);
            favoriteDesc.setTextColor(color);
            LinearLayout deleteLayout = (LinearLayout) this.findCachedViewById(R.id.layout_delete);
            deleteLayout.setClickable(true);
            LinearLayout favoriteLayout = (LinearLayout) this.findCachedViewById(R.id.layout_favorite);
            favoriteLayout.setClickable(true);
        }
        else
        {
            int disabledColor = AppResources.getColor(R.color.disabled_color);

            ((ImageView) this.findCachedViewById(R.id.iv_delete)).setColorFilter(disabledColor);
            ((ImageView) this.findCachedViewById(R.id.iv_favorite)).setColorFilter(disabledColor);
            ((TextView) this.findCachedViewById(R.id.tv_delete_desc)).setTextColor(disabledColor);
            ((TextView) this.findCachedViewById(R.id.tv_favorite_desc)).setTextColor(disabledColor);
            LinearLayout deleteLayout = (LinearLayout) this.findCachedViewById(R.id.layout_delete);
            deleteLayout.setClickable(false);
            LinearLayout favoriteLayout = (LinearLayout) this.findCachedViewById(R.id.layout_favorite);
            favoriteLayout.setClickable(false);
        }
    }

    private final void addFavorite(List<? extends SongInfo> songs)
    {
        Object proxy = SelectSongViewModel.Companion.addFavorite((List<SongInfo>) songs).as(AutoDispose.<Boolean>autoDisposable(AndroidLifecycleScopeProvider.from(this)));
        ((SingleSubscribeProxy<Boolean>) proxy).subscribe(new Consumer<Boolean>() {
            @Override
            public final void accept(Boolean result)
            {
                Logger.i("SelectSongActivity", "[addFavorite] ");
                SelectSongActivity.this.getHistoryAdapter().resetSelection();
                Activity activity = SelectSongActivity.this;
                String message = activity.getString(R.string.add_favorite_success);
                ToastKt.longToast(message);
                SelectSongActivity.this.finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error)
            {
                Logger.e("SelectSongActivity", "[addFavorite] ", error);
                Activity activity = SelectSongActivity.this;
                String message = activity.getString(R.string.add_favorite_failure);
                ToastKt.longToast(message);
            }
        });
    }

    private final void delete(List<? extends SongInfo> songs)
    {
        Object proxy = this.getViewModel().delete((List<SongInfo>) songs).as(AutoDispose.<Boolean>autoDisposable(AndroidLifecycleScopeProvider.from(this)));
        ((SingleSubscribeProxy<Boolean>) proxy).subscribe(new Consumer<Boolean>() {
            @Override
            public final void accept(Boolean result)
            {
                Logger.i("SelectSongActivity", "[delete] it");
                SelectSongActivity.this.refreshHistoryState();
                if (result)
                {
                    Activity activity = SelectSongActivity.this;
                    String message = activity.getString(R.string.remove_history_success);
                    ToastKt.longToast(message);
                }
                else
                {
                    Activity activity = SelectSongActivity.this;
                    String message = activity.getString(R.string.remove_history_failure);
                    ToastKt.longToast(message);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error)
            {
                Logger.e("SelectSongActivity", "[delete] ", error);
                SelectSongActivity.this.refreshHistoryState();
                Activity activity = SelectSongActivity.this;
                String message = activity.getString(R.string.remove_history_failure);
                ToastKt.longToast(message);
            }
        });
    }

    /** The songs of the selected rows. */
    private static List<SongInfo> songsOf(List<HistoryAdapter.SongModel> models)
    {
        List<SongInfo> songs = new ArrayList<>();
        for (HistoryAdapter.SongModel model : models)
        {
            songs.add(model.getSong());
        }
        return songs;
    }

    private final HistoryAdapter getHistoryAdapter()
    {
        Lazy delegate = this.historyAdapterDelegate$delegate;
        KProperty property = $$delegatedProperties[0];
        return (HistoryAdapter) delegate.getValue();
    }

    private final SelectSongViewModel getViewModel()
    {
        Lazy delegate = this.viewModelDelegate$delegate;
        KProperty property = $$delegatedProperties[1];
        return (SelectSongViewModel) delegate.getValue();
    }

    public View findCachedViewById(int id)
    {
        if (this.viewCache == null)
        {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));

        if (view == null)
        {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    public void clearFindViewByIdCache()
    {
        HashMap cache = this.viewCache;

        if (cache != null)
        {
            cache.clear();
        }
    }

    public static final class Companion
    {
        public Companion()
        {
        }

        public Companion(DefaultConstructorMarker marker)
        {
            this();
        }
    }
}
