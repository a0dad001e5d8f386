package com.tencent.qqmusicrecognition.bussiness.listen.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.tencent.component.song.SongInfo;
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.listen.data.bean.ListenSongInfo;
import com.tencent.qqmusicrecognition.bussiness.listen.vm.ListenGroupViewModel;
import com.tencent.qqmusicrecognition.bussiness.listen.vm.ListenSongListViewModel;
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.PersonInfo;
import com.tencent.qqmusicrecognition.databinding.ItemListenSongListBinding;
import com.tencent.qqmusicrecognition.extensions.ImageLoader;
import com.tencent.qqmusicrecognition.extensions.ReportExtKt;
import com.tencent.qqmusicrecognition.extensions.ViewUtils;

import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;

@CleanHolderLayout(R.layout.item_listen_song_list)
@Metadata(mv = {1, 4, 1}, d1 = "\0B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\0\b\u0007\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0015\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\u0010\u0010\u0018\u001a\u00020\u00192\u0006\u0010\u0003\u001a\u00020\u0004H\u0016J\u0018\u0010\u001a\u001a\u00020\u00192\u0006\u0010\u001b\u001a\u00020\u00022\u0006\u0010\u001c\u001a\u00020\u001dH\u0016R\u001d\u0010\b\u001a\u0004\u0018\u00010\t8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\f\u0010\r\u001a\u0004\b\n\u0010\u000bR\u001d\u0010\u000e\u001a\u0004\u0018\u00010\u000f8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0012\u0010\r\u001a\u0004\b\u0010\u0010\u0011R\u001d\u0010\u0013\u001a\u0004\u0018\u00010\u00148BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0017\u0010\r\u001a\u0004\b\u0015\u0010\u0016\u00a8\u0006\u001e", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/listen/ui/adapter/ListenSongListItemHolder;", "Lcom/tencent/qqmusic/cleanadapter/core/BaseCleanHolder;", "Lcom/tencent/qqmusicrecognition/bussiness/listen/data/bean/ListenSongInfo;", "itemView", "Landroid/view/View;", "cleanAdapter", "Lcom/tencent/qqmusic/cleanadapter/CleanAdapter;", "(Landroid/view/View;Lcom/tencent/qqmusic/cleanadapter/CleanAdapter;)V", "binding", "Lcom/tencent/qqmusicrecognition/databinding/ItemListenSongListBinding;", "getBinding", "()Lcom/tencent/qqmusicrecognition/databinding/ItemListenSongListBinding;", "bindingLazy", "Lkotlin/Lazy;", "songListVm", "Lcom/tencent/qqmusicrecognition/bussiness/listen/vm/ListenSongListViewModel;", "getSongListVm", "()Lcom/tencent/qqmusicrecognition/bussiness/listen/vm/ListenSongListViewModel;", "songListVmLazy", "vm", "Lcom/tencent/qqmusicrecognition/bussiness/listen/vm/ListenGroupViewModel;", "getVm", "()Lcom/tencent/qqmusicrecognition/bussiness/listen/vm/ListenGroupViewModel;", "vmLazy", "onHolderCreated", "", "updateItem", "data", "position", "", "app_release"})
public final class ListenSongListItemHolder extends com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder<com.tencent.qqmusicrecognition.bussiness.listen.data.bean.ListenSongInfo> {
    private final kotlin.Lazy bindingLazy;
    private final kotlin.Lazy vmLazy;
    private final kotlin.Lazy songListVmLazy;
    
    public ListenSongListItemHolder(@org.jetbrains.annotations.NotNull()
    android.view.View itemView, @org.jetbrains.annotations.NotNull()
    com.tencent.qqmusic.cleanadapter.CleanAdapter cleanAdapter) {
        super(itemView, cleanAdapter);
        bindingLazy = LazyKt.lazy(new SongItemBindingLoader(itemView));
        vmLazy = LazyKt.lazy(() -> (ListenGroupViewModel) getViewModel(ListenGroupViewModel.class));
        songListVmLazy = LazyKt.lazy(() -> (ListenSongListViewModel) getViewModel(ListenSongListViewModel.class));
    }
    
    private final com.tencent.qqmusicrecognition.databinding.ItemListenSongListBinding getBinding() {
        return (ItemListenSongListBinding) bindingLazy.getValue();
    }
    
    private final com.tencent.qqmusicrecognition.bussiness.listen.vm.ListenGroupViewModel getVm() {
        return (ListenGroupViewModel) vmLazy.getValue();
    }
    
    private final com.tencent.qqmusicrecognition.bussiness.listen.vm.ListenSongListViewModel getSongListVm() {
        return (ListenSongListViewModel) songListVmLazy.getValue();
    }
    
    @java.lang.Override()
    public void onHolderCreated(@org.jetbrains.annotations.NotNull()
    android.view.View itemView) {
    }
    
    @java.lang.Override()
    public void updateItem(@org.jetbrains.annotations.NotNull()
    com.tencent.qqmusicrecognition.bussiness.listen.data.bean.ListenSongInfo data, int position) {
        ItemListenSongListBinding binding = getBinding();
        if (binding == null) {
            return;
        }
        SongInfo entity = data.getEntity();
        binding.tvSongName.setText(entity != null ? entity.name() : null);

        // artist line: singer, followed by "\u00b7" and the album name when there is one
        StringBuilder artistText = new StringBuilder();
        SongInfo singerEntity = data.getEntity();
        String singerName = singerEntity != null ? singerEntity.getSingerName() : null;
        artistText.append(singerName != null ? singerName : "");
        SongInfo albumEntity = data.getEntity();
        String albumName = albumEntity != null ? albumEntity.getAlbumName() : null;
        if (albumName != null && albumName.length() != 0) {
            artistText.append("\u00b7");
            artistText.append(albumName);
        }
        binding.tvArtistName.setText(artistText);

        ImageView userView = binding.ivUser;
        PersonInfo userInfo = data.getUserInfo();
        ImageLoader.loadImage(userView, userInfo != null ? userInfo.avatar : null, R.drawable.ic_avatar_default);

        ViewUtils.setVisible(binding.ivOperate, false);
        ViewUtils.setVisible(binding.ivSelectLeft, false);
        binding.ivOperate.setOnClickListener(null);

        switch (data.getSongState()) {
            case 1:
                ViewUtils.setVisible(binding.ivOperate, true);
                ViewUtils.setVisible(binding.ivSelectLeft, true);
                binding.ivOperate.setImageResource(R.drawable.ic_song_selected_right);
                binding.ivSelectLeft.setImageResource(R.drawable.ic_song_selected_left);
                break;
            case 2:
                ViewUtils.setVisible(binding.ivOperate, true);
                binding.ivOperate.setImageResource(R.drawable.ic_set_top);
                binding.ivOperate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ListenGroupViewModel groupVm = getVm();
                        if (groupVm != null) {
                            groupVm.setTopSong(groupVm.roomId, data);
                            ReportExtKt.reportClick(1000137);
                        }
                    }
                });
                break;
            case 3:
                ViewUtils.setVisible(binding.ivOperate, true);
                binding.ivOperate.setImageResource(R.drawable.ic_replay_song);
                binding.ivOperate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ListenGroupViewModel groupVm = getVm();
                        if (groupVm != null) {
                            groupVm.replaySong(data, () -> {
                                ListenSongListViewModel songListVm = getSongListVm();
                                if (songListVm != null) {
                                    int songId = data.getSongId();
                                    songListVm.replayedSongIds.add(songId);
                                }
                                return Unit.INSTANCE;
                            });
                            ReportExtKt.reportClick(1000138);
                        }
                    }
                });
                break;
            case 4:
                ViewUtils.setVisible(binding.ivOperate, true);
                binding.ivOperate.setImageResource(R.drawable.ic_replay_song_done);
                break;
            default:
                break;
        }
    }
}
