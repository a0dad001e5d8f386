/*
 * Screen for the current song, showing title, artist, a cover pager, lyrics, a progress bar and
 * play/pause and favorite controls. onCreate first subscribes to five view model streams in binds,
 * each bound to the activity lifecycle through AutoDispose, and then reads the intent extras;
 * onNewIntent reads the extras again. Taps on the controls run through guard helpers before
 * calling the view model, and the results come back through the same show* methods that the
 * streams use, so the icons' selected state doubles as the page's record of playback and favorite
 * state. The autoPlay flag taken from the extras decides the play label on media changes and the
 * lyric seek position. Views are looked up through a per-activity id-to-View map.
 */
package com.tencent.qqmusicrecognition.view.player;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.bribetro.base.Lyric;
import com.bribetro.ui.MultiLyricView;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.base.media.player.state.event.PlayStateEvent;
import com.tencent.base.model.ValueHolder;
import com.tencent.common.song.helper.SongInfoHelper;
import com.tencent.common.util.ResourceUtil;
import com.tencent.common.util.ui.display.DisplayUtil;
import com.tencent.component.song.SongInfo;
import com.tencent.portal.Portal;
import com.tencent.portal.annotation.Destination;
import com.tencent.qqmusicrecognition.activity.BaseActivity;
import com.tencent.qqmusicrecognition.bussiness.player.PlayerViewModel;
import com.tencent.qqmusicrecognition.widget.PlayerFrameLayout;
import com.tencent.qqmusicrecognition.R;
import com.tencent.recognizer.common.ToastHelper;
import com.tencent.recognizer.common.ValueChecker;
import com.tencent.recognizer.guard.check.account.AccountGuard;
import com.tencent.recognizer.guard.check.network.NetworkGuard;
import com.tencent.recognizer.guard.check.player.PlayerAppGuard;
import com.tencent.recognizer.lyric.model.LyricType;
import com.tencent.recognizer.lyric.parse.LyricFactory;
import com.tencent.recognizer.player.core.PlayerHelper;
import com.tencent.recognizer.song.PlayResult;
import com.tencent.recognizer.song.SongDetail;
import com.tencent.recognizer.song.dialog.popup.PopupHelper;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import media.player.core.model.PlayMedia;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registered under this portal URL with an activity launcher, which is the URL the share button's
 * sibling routes use to reach pages like this one through Portal.
 */
@Destination(description = "播放页", launcher = "activity", url = "portal://qqmusicrecognition/play")
public final class PlayerActivity extends BaseActivity {

    public static final Companion Companion = new Companion();
    /**
     * Keys of the boolean extras read by parseBundle: auto_play defaults to true, the two popup
     * keys default to false.
     */
    @NotNull
    public static final String AUTO_PLAY_KEY = "auto_play";
    @NotNull
    public static final String POPUP_DOWNLOAD_KEY = "popup_download";
    @NotNull
    public static final String POPUP_LOGIN_KEY = "popup_login";
    @NotNull
    public static final String TAG = "PlayerActivity";
    /**
     * Starts as true and is overwritten by parseBundle whenever the intent carries extras; read by
     * the currentMedia subscriber for the play label and passed to getSeekPosition for the lyric
     * position.
     */
    public boolean autoPlay = true;
    /**
     * The view model is created on the first getPlayerViewModel call, not when the activity is
     * constructed; the provider gets this activity as owner and null for its other two arguments.
     */
    public final Lazy playerViewModel$delegate = LazyKt.lazy(new PlayerViewModelProvider(this, null, null));
    /**
     * Set only by the swipe-out callback just before it calls finish, so finish can skip the
     * push-down exit animation for that path.
     */
    public boolean swipeToFinish;
    /**
     * Maps a view id to the View found for it; created on first lookup and emptied by
     * _$_clearFindViewByIdCache.
     */
    public HashMap viewCache2;

    public static final class Companion {
        public Companion() {
        }
    }

    /**
     * Asks the view model to favorite the current song and reports the outcome; when no song is
     * current nothing happens and no toast appears. The subscription is disposed according to the
     * activity lifecycle.
     */
    private final void addFavorite() {
        SongInfo songInfo = getPlayerViewModel().getCurrentSong();
        if (songInfo != null) {
            getPlayerViewModel().addFavorite(songInfo)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public final void accept(Boolean success) {
                            Logger.INSTANCE.info(TAG, "[addFavorite] add favorite ret, " + success);
                            // Only a true result selects the favorite icon; a false result and an
                            // error both leave the favorite views unchanged and show the failure
                            // toast.
                            if (success) {
                                showFavoriteState(true);
                                ToastHelper.show(PlayerActivity.this,
                                        getString(com.tencent.qqmusicrecognition.R.string.add_favorite_success));
                            } else {
                                ToastHelper.show(PlayerActivity.this,
                                        getString(com.tencent.qqmusicrecognition.R.string.add_favorite_failure));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable throwable) {
                            Logger.INSTANCE.error(TAG, "[addFavorite] ", throwable);
                            ToastHelper.show(PlayerActivity.this,
                                    getString(com.tencent.qqmusicrecognition.R.string.add_favorite_failure));
                        }
                    });
        }
    }

    /**
     * Decides between add and remove from the favorite icon's selection at the moment of the tap:
     * unselected leads to addFavorite, selected to removeFavorite. The work runs inside the
     * account guard and then inside the network guard. The icon itself is not flipped here; only
     * showFavoriteState changes it after a successful result.
     */
    private final void addOrRemoveFavorite() {
        AccountGuard.runWithAccount(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                NetworkGuard.runWithNetwork(PlayerActivity.this, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        ImageView imageView = (ImageView) _$_findCachedViewById(R.id.iv_is_favorite);
                        boolean preSelected = imageView.isSelected();
                        boolean afterSelected = !preSelected;
                        Logger.INSTANCE.info(TAG, "[initView] fav image button, preSelected " + preSelected
                                + ", afterSelected " + afterSelected);
                        if (afterSelected) {
                            addFavorite();
                        } else {
                            removeFavorite();
                        }
                        return Unit.INSTANCE;
                    }
                });
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Every subscription gets its own error consumer, so a failure in one stream is handled by
     * that consumer and ends only that subscription while the other four keep delivering.
     */
    private final void binds() {
        // Position updates are dropped while no song is current, and their errors are ignored by
        // EmptyErrorHandler.
        getPlayerViewModel().observePlayPosition()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public final void accept(Integer position) {
                        SongInfo songInfo = getPlayerViewModel().getCurrentSong();
                        if (songInfo != null) {
                            updateProgress(songInfo, position.intValue());
                        }
                    }
                }, EmptyErrorHandler.INSTANCE);
        getPlayerViewModel().observeCurrentMedia()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Consumer<ValueHolder<SongInfo>>() {
                    @Override
                    public final void accept(ValueHolder<SongInfo> holder) {
                        SongInfo songInfo = holder.getValue();
                        if (songInfo == null) {
                            Logger.INSTANCE.info(TAG, "[binds] currentMedia, song info null");
                        } else {
                            Logger.INSTANCE.info(TAG, "[binds] currentMedia, song info " + songInfo);
                        }
                        // The play label is reset from autoPlay whether the holder carries a song
                        // or is empty.
                        showPlayState(autoPlay);
                    }
                }, CurrentMediaErrorHandler.INSTANCE);
        getPlayerViewModel().observeCurrentPlayMedia()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Consumer<PlayMedia>() {
                    @Override
                    public final void accept(PlayMedia playMedia) {
                        Logger.INSTANCE.info(TAG, "[binds] currentPlayMedia, " + playMedia);
                        // The song is read from PlayerHelper rather than from the emitted
                        // PlayMedia; on each media change the title and artist are redrawn and the
                        // progress bar is recomputed for position 0.
                        SongInfo songInfo = PlayerHelper.getCurrentSong();
                        if (songInfo != null) {
                            showSongBasicInfo(songInfo);
                            updateProgress(songInfo, 0);
                        }
                    }
                }, CurrentPlayMediaErrorHandler.INSTANCE);
        getPlayerViewModel().observeSongDetail()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Consumer<SongDetail>() {
                    @Override
                    public final void accept(SongDetail detail) {
                        MultiLyricView lyricView = (MultiLyricView) _$_findCachedViewById(R.id.widget_lyric);
                        // Only the normal lyric type is used; when it is missing, the lyric view
                        // gets a text lyric built from the no_lyric_error string instead.
                        Lyric lyric = detail.getLyrics().get(LyricType.normal);
                        if (lyric == null) {
                            Logger.INSTANCE.info(TAG, "[binds] fetchSongDetail, lyric is null");
                            lyricView.setLyric(LyricFactory.fromText(
                                    ResourceUtil.getString(com.tencent.qqmusicrecognition.R.string.no_lyric_error)));
                        } else {
                            lyricView.setLyric(lyric);
                        }
                        SongInfo songInfo = PlayerHelper.getCurrentSong();
                        PlayerViewModel viewModel = getPlayerViewModel();
                        // A song detail is only expected while a song is current
                        if (songInfo == null) {
                            // The rest of this detail is skipped and the subscription stays active
                            // for later song details. The lyric has already been set at this point.
                            Logger.INSTANCE.info(TAG, "[binds] fetchSongDetail, song info null");
                            return;
                        }
                        // The view model derives the seek position from autoPlay and the song; the
                        // lyric view jumps there before the cover urls and favorite state from the
                        // same detail are applied.
                        long seekPosition = viewModel.getSeekPosition(autoPlay, songInfo);
                        Logger.INSTANCE.info(TAG, "[binds] fetchSongDetail, song " + songInfo + ", seek position "
                                + seekPosition + ", try begin " + SongInfoHelper.getTryBegin(songInfo));
                        lyricView.seekTo(seekPosition);
                        loadAlbumCover(detail.getCoverUrls());
                        showFavoriteState(detail.isFavorite());
                    }
                }, SongDetailErrorHandler.INSTANCE);
        getPlayerViewModel().observePlayState()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Consumer<PlayStateEvent>() {
                    @Override
                    public final void accept(PlayStateEvent event) {
                        Logger.INSTANCE.info(TAG, "[binds] current play state " + event.getState());
                        // States 1 and 2 both show the pause label, but only 2 also starts the
                        // lyric view; 3 shows the play label and stops the lyric view; any other
                        // state changes nothing on screen.
                        int state = event.getState();
                        if (state == 1) {
                            showPlayState(true);
                        } else if (state == 2) {
                            showPlayState(true);
                            showLyricState(true);
                        } else if (state == 3) {
                            showPlayState(false);
                            showLyricState(false);
                        }
                    }
                }, PlayStateErrorHandler.INSTANCE);
    }

    /**
     * Builds a deep link whose p parameter is a JSON object with one song entry (type "0" and this
     * song's mid) and action play, then starts it as a VIEW intent with the given flags.
     */
    private final void jumpToPlayerPage(SongInfo songInfo) {
        String str = "qqmusic://qq.com/media/playSonglist?p={\"song\":[{\"type\":\"0\",\"songmid\":\"" + songInfo.getMid() + "\"}],\"action\":\"play\"}";
        Intent intent = new Intent();
        intent.addFlags(268435456);
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(str));
        startActivity(intent);
    }

    /**
     * Runs only inside PlayerAppGuard.runWithPlayerApp and only when a song is current; local
     * playback is paused before the other player is opened.
     */
    private final void listenFullSong() {
        PlayerAppGuard.runWithPlayerApp(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                SongInfo songInfo = getPlayerViewModel().getCurrentSong();
                if (songInfo != null) {
                    getPlayerViewModel().pause();
                    jumpToPlayerPage(songInfo);
                }
                return Unit.INSTANCE;
            }
        });
    }

    private final void loadAlbumCover(List<String> urls) {
        ((CoverViewPager) _$_findCachedViewById(R.id.widget_pager)).setCoverUrls(urls);
    }

    /**
     * The button is updated right away instead of waiting for the play-state stream to report the
     * pause.
     */
    private final void pauseMusic() {
        getPlayerViewModel().pause();
        showPlayState(false);
    }

    /**
     * Same flow as addFavorite, except success shows no toast; a false result and an error both
     * show the removal failure toast, and the icon stays selected in those cases.
     */
    private final void removeFavorite() {
        SongInfo songInfo = getPlayerViewModel().getCurrentSong();
        if (songInfo != null) {
            getPlayerViewModel().removeFavorite(songInfo)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public final void accept(Boolean success) {
                            Logger.INSTANCE.info(TAG, "[removeFavorite] remove favorite ret, " + success);
                            if (success) {
                                showFavoriteState(false);
                            } else {
                                ToastHelper.show(PlayerActivity.this,
                                        getString(com.tencent.qqmusicrecognition.R.string.remove_favorite_failure));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable throwable) {
                            Logger.INSTANCE.error(TAG, "[removeFavorite] ", throwable);
                            ToastHelper.show(PlayerActivity.this,
                                    getString(com.tencent.qqmusicrecognition.R.string.remove_favorite_failure));
                        }
                    });
        }
    }

    /**
     * As with pauseMusic, the button is updated immediately rather than after the play-state
     * stream reports playback.
     */
    private final void resumeMusic() {
        getPlayerViewModel().resume();
        showPlayState(true);
    }

    /**
     * The favorite icon is selected exactly when the song is a favorite; addOrRemoveFavorite reads
     * that selection to choose its next action, and this method is the only place that changes it.
     */
    private final void showFavoriteState(boolean isFavorite) {
        if (isFavorite) {
            ImageView imageView = (ImageView) _$_findCachedViewById(R.id.iv_is_favorite);
            imageView.setSelected(true);
            TextView textView = (TextView) _$_findCachedViewById(R.id.tv_is_favorite);
            textView.setText(getString(com.tencent.qqmusicrecognition.R.string.already_favorite));
            return;
        }
        ImageView imageView2 = (ImageView) _$_findCachedViewById(R.id.iv_is_favorite);
        imageView2.setSelected(false);
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.tv_is_favorite);
        textView2.setText(getString(com.tencent.qqmusicrecognition.R.string.favorite));
    }

    /**
     * Calls start or stop on the lyric view; only the play-state subscriber calls this.
     */
    private final void showLyricState(boolean isPlaying) {
        if (isPlaying) {
            ((MultiLyricView) _$_findCachedViewById(R.id.widget_lyric)).start();
        } else {
            ((MultiLyricView) _$_findCachedViewById(R.id.widget_lyric)).stop();
        }
    }

    /**
     * The play button's selection is the inverse of playback: playing leaves it unselected with
     * the pause label, paused makes it selected. When paused with a current song the label is
     * try_play_duration filled with SongInfoHelper.getTryDuration for that song; with no song it
     * is the plain play label. startOrResumeMusic relies on this selection.
     */
    private final void showPlayState(boolean isPlaying) {
        if (isPlaying) {
            ImageView imageView = (ImageView) _$_findCachedViewById(R.id.iv_play_state);
            imageView.setSelected(false);
            TextView textView = (TextView) _$_findCachedViewById(R.id.tv_play_state_desc);
            textView.setText(getString(com.tencent.qqmusicrecognition.R.string.action_pause));
            return;
        }
        ImageView imageView2 = (ImageView) _$_findCachedViewById(R.id.iv_play_state);
        imageView2.setSelected(true);
        SongInfo songInfo = getPlayerViewModel().getCurrentSong();
        if (songInfo == null) {
            TextView textView2 = (TextView) _$_findCachedViewById(R.id.tv_play_state_desc);
            textView2.setText(getString(com.tencent.qqmusicrecognition.R.string.action_play));
            return;
        }
        TextView textView3 = (TextView) _$_findCachedViewById(R.id.tv_play_state_desc);
        textView3.setText(getString(com.tencent.qqmusicrecognition.R.string.try_play_duration, new Object[]{Integer.valueOf(SongInfoHelper.getTryDuration(songInfo))}));
    }

    private final void showSongBasicInfo(SongInfo song) {
        TextView artistView = (TextView) _$_findCachedViewById(R.id.tv_player_artist);
        artistView.setText(SongInfoHelper.getSingerName(song));
        TextView songView = (TextView) _$_findCachedViewById(R.id.tv_player_song);
        songView.setText(song.getName());
    }

    /**
     * Uses the play button's selection as the playback state: unselected (playing) becomes
     * selected and pauses, selected becomes unselected and resumes. pauseMusic and resumeMusic
     * then call showPlayState, which sets the same selection again and updates the label.
     */
    private final void startOrResumeMusic() {
        ImageView imageView = (ImageView) _$_findCachedViewById(R.id.iv_play_state);
        boolean preSelected = imageView.isSelected();
        boolean afterSelected = !preSelected;
        Logger.INSTANCE.info(TAG, "[initView] preSelected " + preSelected + ", afterSelected " + afterSelected);
        ImageView imageView2 = (ImageView) _$_findCachedViewById(R.id.iv_play_state);
        imageView2.setSelected(afterSelected);
        if (afterSelected) {
            pauseMusic();
        } else {
            resumeMusic();
        }
    }

    /**
     * Turns a position into a 0 to 100 percentage of the song's playable portion. For a relative
     * position of 15000 and a playable duration of 60000: 15000 * 1.0 / 60000 * 100 = 25. The
     * multiplication by 1.0 makes the division happen in double, so a position shorter than the
     * duration does not truncate to 0 before the scaling.
     */
    private final void updateProgress(SongInfo songInfo, int position) {
        int progress = (int) (SongInfoHelper.getRelativePosition(songInfo, position) * 1.0 / SongInfoHelper.getPlayableDuration(songInfo) * 100);
        StringBuilder sb = new StringBuilder();
        sb.append("[updateProgress] progress ");
        sb.append(progress);
        Logger.INSTANCE.info(TAG, sb.toString());
        ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(R.id.progressbar_song);
        progressBar.setProgress(progress);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache2;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int viewId) {
        if (this.viewCache2 == null) {
            this.viewCache2 = new HashMap();
        }
        View view = (View) this.viewCache2.get(Integer.valueOf(viewId));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(viewId);
        this.viewCache2.put(Integer.valueOf(viewId), findViewById);
        return findViewById;
    }

    @Override
    public void finish() {
        super.finish();
        if (!this.swipeToFinish) {
            overridePendingTransition(com.tencent.qqmusicrecognition.R.anim.push_down_in, com.tencent.qqmusicrecognition.R.anim.push_down_out);
        }
    }

    @Override
    public void initBeforeView() {
    }

    /**
     * Wires the gesture and click handlers. The play, favorite and full-song controls each have an
     * icon and a text view bound to the same handler, so tapping either does the same thing. Lyric
     * view touches are all consumed by NoopTouchListener.
     */
    @Override
    public void initView() {
        ((MultiLyricView) _$_findCachedViewById(R.id.widget_lyric)).setOnTouchListener(NoopTouchListener.INSTANCE);
        ((PlayerFrameLayout) _$_findCachedViewById(R.id.layout_root)).setOnScrollChangeListener(new PlayerFrameLayout.OnScrollListener() {
            @Override
            public void onScrollOut() {
                // The flag must be set before finish is called, because finish reads it to decide
                // whether to override the animation.
                PlayerActivity.this.swipeToFinish = true;
                PlayerActivity.this.finish();
            }

            @Override
            public void onScroll(int offset) {
            }

            @Override
            public void onScrollStart() {
            }

            @Override
            public void onScrollEnd() {
            }
        });
        ((ImageView) _$_findCachedViewById(R.id.iv_arrow_down)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PlayerActivity.this.finish();
            }
        });
        ((ImageView) _$_findCachedViewById(R.id.iv_share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Launches the share route with content type 1 and whatever getCurrentSong returns
                // at tap time, which is null when no song is current.
                Portal.from(PlayerActivity.this).url("portal://qqmusicrecognition/action/share")
                        .putInt("ARG_SHARE_CONTENT_TYPE", 1).putValue("ARG_SHARE_DATA", getPlayerViewModel().getCurrentSong())
                        .launch();
            }
        });
        ((ImageView) _$_findCachedViewById(R.id.iv_full_song)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                listenFullSong();
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tv_full_song_desc)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                listenFullSong();
            }
        });
        ((ImageView) _$_findCachedViewById(R.id.iv_play_state)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                startOrResumeMusic();
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tv_play_state_desc)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                startOrResumeMusic();
            }
        });
        ((ImageView) _$_findCachedViewById(R.id.iv_is_favorite)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                addOrRemoveFavorite();
            }
        });
        ImageView imageView = (ImageView) _$_findCachedViewById(R.id.iv_full_song);
        imageView.isSelected();
        ((TextView) _$_findCachedViewById(R.id.tv_is_favorite)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                addOrRemoveFavorite();
            }
        });
        CoverViewPager coverViewPager = (CoverViewPager) _$_findCachedViewById(R.id.widget_pager);
        // An eighth of the screen width is left free on each side of the cover
        int padding = (int) (DisplayUtil.getScreenWidth() * 0.25F / 2);
        // On a 1080-pixel-wide screen this gives 1080 * 0.25 / 2 = 135 pixels on the left and
        // right; top and bottom stay 0.
        coverViewPager.setPadding(padding, 0, padding, 0);
        coverViewPager.setOnSwipeListener(new CoverViewPager.OnSwipeListener() {
            // A left swipe asks the view model for the next track and a right swipe for the
            // previous one.
            @Override
            public void onSwipeLeft() {
                getPlayerViewModel().playNext();
            }

            @Override
            public void onSwipeRight() {
                getPlayerViewModel().playPrevious();
            }
        });
    }

    @Override
    public int layoutResId() {
        return com.tencent.qqmusicrecognition.R.layout.activity_player;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        overridePendingTransition(com.tencent.qqmusicrecognition.R.anim.push_down_in, com.tencent.qqmusicrecognition.R.anim.push_down_out);
        binds();
        parseBundle(getIntent());
    }

    @Override
    public void onNewIntent(@Nullable Intent intent) {
        super.onNewIntent(intent);
        parseBundle(intent);
    }

    /**
     * The first call creates the view model through the lazy delegate; later calls return that
     * same instance.
     */
    private final PlayerViewModel getPlayerViewModel() {
        Lazy lazy = this.playerViewModel$delegate;
        return (PlayerViewModel) lazy.getValue();
    }

    @Override
    public void startObserve() {
        getPlayerViewModel().getPlayResult().observe(this, new Observer<PlayResult>() {
            @Override
            public final void onChanged(PlayResult result) {
                if (ValueChecker.isValid(result.getResult())) {
                    pauseMusic();
                    if (result.getCode() == 100) {
                        ToastHelper.show(PlayerActivity.this,
                                getString(com.tencent.qqmusicrecognition.R.string.song_unplayable_toast));
                    }
                } else {
                    ToastHelper.show(PlayerActivity.this, "\u64ad\u653e\u9519\u8bef");
                }
            }
        });
    }

    /**
     * With no intent or no extras nothing changes, so autoPlay keeps its previous value. Otherwise
     * autoPlay is read with a default of true, and the login and download popups are each shown
     * when their flag is true, so one intent can show both.
     */
    private final void parseBundle(Intent intent) {
        Bundle bundle;
        if (intent != null && (bundle = intent.getExtras()) != null) {
            this.autoPlay = bundle.getBoolean(AUTO_PLAY_KEY, true);
            if (bundle.getBoolean(POPUP_LOGIN_KEY, false)) {
                PopupHelper.showLoginPopup(this);
            }
            if (bundle.getBoolean(POPUP_DOWNLOAD_KEY, false)) {
                PopupHelper.showDownloadPopup(this);
            }
        }
    }
}
