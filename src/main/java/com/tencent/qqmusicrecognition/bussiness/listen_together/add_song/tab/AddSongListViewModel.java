package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel;
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.unit.AddSongTabUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.CoroutineScope;

@kotlin.Metadata(mv = {1, 4, 1}, d1 = {"\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0005\u0018\u00002\u00020\u00012\b\u0012\u0004\u0012\u00020\u00030\u0002B\r\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0010\u0010\u0015\u001a\u00020\u00162\b\b\u0002\u0010\u0017\u001a\u00020\nJ\u0018\u0010\u0018\u001a\u00020\u00162\u0006\u0010\u0019\u001a\u00020\u00032\u0006\u0010\u001a\u001a\u00020\u0005H\u0016R \u0010\u0007\u001a\u0014\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\n0\t0\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u001f\u0010\u000b\u001a\u0006\u0012\u0002\b\u00030\f8FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000f\u0010\u0010\u001a\u0004\b\r\u0010\u000eR#\u0010\u0011\u001a\u0014\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\n0\t0\u00128F\u00a2\u0006\u0006\u001a\u0004\b\u0013\u0010\u0014R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u001b"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/AddSongListViewModel;", "Lcom/tencent/qqmusicrecognition/base/mvvm/BaseViewModel;", "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/ISelectable;", "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/IAddUiModel;", "type", "", "(I)V", "_selected", "Landroidx/lifecycle/MutableLiveData;", "Lkotlin/Pair;", "", "loadUnit", "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/data/AddSongTabUnit;", "getLoadUnit", "()Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/data/AddSongTabUnit;", "loadUnit$delegate", "Lkotlin/Lazy;", "selected", "Landroidx/lifecycle/LiveData;", "getSelected", "()Landroidx/lifecycle/LiveData;", "loadData", "", "firstLoad", "switchSelected", "data", "position", "app_release"})
public final class AddSongListViewModel extends BaseViewModel {
    final MutableLiveData<Pair<Integer, Boolean>> _selected;
    private final Lazy loadUnit$delegate;
    private final int type;

    @Metadata(mv = {1, 4, 1}, d1 = {"\0\b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u0006\u0012\u0002\b\u00030\u0001H\n\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/data/AddSongTabUnit;", "invoke"})
    final class UnitFactory extends Lambda<AddSongTabUnit<?>> implements Function0<AddSongTabUnit<?>> {
        UnitFactory() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final AddSongTabUnit<?> invoke() {
            CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(AddSongListViewModel.this);
            int type = AddSongListViewModel.getType(AddSongListViewModel.this);
            Intrinsics.checkNotNullParameter(viewModelScope, "scope");
            if (type == 0) {
                return new AddSongTabUnit.MyFav(viewModelScope);
            }
            if (type != 1) {
                return type != 2 ? new AddSongTabUnit.RecentPlay(viewModelScope) : new AddSongTabUnit.History(viewModelScope);
            }
            return new AddSongTabUnit.MyBoost(viewModelScope);
        }
    }

    public AddSongListViewModel(int type) {
        this.type = type;
        this._selected = new MutableLiveData<>();
        this.loadUnit$delegate = LazyKt.lazy(new UnitFactory());
    }

    public static final int getType(AddSongListViewModel model) {
        return model.type;
    }

    // Always loads with firstLoad set to true, whatever the arguments say.
    public static void loadDataDefault(AddSongListViewModel model, boolean firstLoad, int mask) {
        model.loadData(true);
    }

    public final void loadData(boolean firstLoad) {
        getLoadUnit().loadData(firstLoad);
    }

    public final AddSongTabUnit<?> getLoadUnit() {
        return (AddSongTabUnit) this.loadUnit$delegate.getValue();
    }
}
