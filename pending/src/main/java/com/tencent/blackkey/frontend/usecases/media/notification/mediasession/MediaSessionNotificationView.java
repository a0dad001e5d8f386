/*
 * Mirrors the app's playback notification into the Android media session. Each callback schedules
 * a task on a lazily obtained scheduler, and that task reads the session and playback-state
 * builder from the MediaSessionController manager. showEmpty, showMediaInfo and hide dispose the
 * previously scheduled display task before scheduling their own, so an earlier request that has
 * not yet run is dropped. Play-state and discontinuity tasks are not tracked and cannot be
 * cancelled that way. One metadata builder is kept across calls, so a duration sent while
 * preparing is combined with the last song's metadata. lastPlayState and lastSessionState carry
 * state from one callback to the next.
 */
package com.tencent.blackkey.frontend.usecases.media.notification.mediasession;

import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import com.tencent.blackkey.backend.frameworks.media.audio.manager.MediaSessionController;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.frontend.usecases.media.notification.AudioPlayNotification2;
import com.tencent.blackkey.frontend.usecases.media.notification.AudioPlayNotificationView;
import com.tencent.blackkey.frontend.usecases.media.notification.PlayMediaSongInfo;
import com.tencent.blackkey.frontend.usecases.media.notification.PlaySongInfo;
import com.tencent.blackkey.frontend.usecases.media.notification.PlayStateChangedEvent;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.blackkey.platform.SchedulerProvider;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class MediaSessionNotificationView implements AudioPlayNotificationView {
   private final String TAG = "MediaSessionNotificationView";
   /**
    * Last session state pushed by onPlayStateChanged. It starts at 0, the same value
    * getMediaSessionState returns for an unmapped state, so a first event with an unmapped state
    * pushes nothing.
    */
   private int lastSessionState;
   /**
    * Raw player state from the latest onPlayStateChanged, which onPlayDiscontinuity maps again to
    * republish the position.
    */
   private int lastPlayState;
   /**
    * Keys stay set between calls: showMediaInfo overwrites the song fields, and a DURATION added
    * by a preparing event stays until the next one replaces it.
    */
   private final MediaMetadataCompat.Builder mediaMetaBuilder = new MediaMetadataCompat.Builder();
   /**
    * Handle of the latest display task, kept so the next display call can dispose it if it has not
    * run yet.
    */
   private Disposable lastOperation;
   /**
    * Resolved on the first getScheduler call, from the app's default scheduler key.
    */
   private final Lazy<Scheduler> scheduler$delegate;
   private final AppContext appContext;

   private final Scheduler getScheduler() {
      return this.scheduler$delegate.getValue();
   }

   @Override
   public void showEmpty() {
      Disposable operation = this.lastOperation;
      if (operation != null) {
         operation.dispose();
      }

      this.lastOperation = this.getScheduler().scheduleDirect((Runnable)(new Runnable() {
         public final void run() {
            MediaSessionCompat session = MediaSessionNotificationView.this.getMediaSession();
            if (session != null) {
               session.setActive(true);
            }

            // Publishes empty metadata from a fresh builder, so the shared builder still holds the
            // previous song's fields and a later preparing event would publish them again.
            session = MediaSessionNotificationView.this.getMediaSession();
            if (session != null) {
               MediaMetadataCompat metadata = (new MediaMetadataCompat.Builder()).build();
               session.setMetadata(metadata);
            }

         }
      }));
   }

   @Override
   public void showMediaInfo(PlayMediaSongInfo playMediaSongInfo, Bitmap cover) {
      // songInfo and cover are captured here and read only when the task runs on the scheduler.
      PlaySongInfo songInfo = playMediaSongInfo.songInfo;
      final String artUri = songInfo.coverUri;
      Disposable operation = this.lastOperation;
      if (operation != null) {
         operation.dispose();
      }

      this.lastOperation = this.getScheduler().scheduleDirect((Runnable)(new Runnable() {
         public final void run() {
            // The artist fills both ALBUM_ARTIST and ARTIST, and the cover URI fills both ART_URI
            // and ALBUM_ART_URI.
            MediaSessionNotificationView.this.mediaMetaBuilder.putString("android.media.metadata.TITLE", songInfo.title).putString("android.media.metadata.ALBUM", songInfo.album).putString("android.media.metadata.ALBUM_ARTIST", songInfo.artist).putString("android.media.metadata.ARTIST", songInfo.artist).putString("android.media.metadata.ART_URI", artUri).putString("android.media.metadata.ALBUM_ART_URI", artUri);
            MediaSessionCompat session = MediaSessionNotificationView.this.getMediaSession();
            if (session != null) {
               session.setActive(true);
            }

            boolean coverValid;
            // A recycled bitmap cannot be drawn, so it is treated like a missing cover. The null
            // put clears the previous song's art from the shared builder.
            if (cover != null && !cover.isRecycled()) {
               MediaSessionNotificationView.this.mediaMetaBuilder.putBitmap("android.media.metadata.ALBUM_ART", cover);
               coverValid = true;
            } else {
               MediaSessionNotificationView.this.mediaMetaBuilder.putBitmap("android.media.metadata.ALBUM_ART", null);
               coverValid = false;
            }

            // A failure while building or sending is logged with the song title instead of
            // escaping the scheduled task.
            try {
               session = MediaSessionNotificationView.this.getMediaSession();
               if (session != null) {
                  MediaMetadataCompat metadata = MediaSessionNotificationView.this.mediaMetaBuilder.build();
                  session.setMetadata(metadata);
               }

               session = MediaSessionNotificationView.this.getMediaSession();
               if (session != null) {
                  // Republishes the controller's builder as it stands, with no new state or
                  // position, so the state it last held is sent again alongside the new metadata.
                  PlaybackStateCompat playbackState = MediaSessionNotificationView.this.getPlaybackStateBuilder().build();
                  session.setPlaybackState(playbackState);
               }

               Logger.INSTANCE.i(MediaSessionNotificationView.this.TAG, "set meta: " + songInfo.title + ", cover valid: " + coverValid);
            } catch (Throwable error) {
               Logger.INSTANCE.error(MediaSessionNotificationView.this.TAG, error, "failed to send Metadata. song: " + songInfo.title);
            }

         }
      }));
   }

   @Override
   public void hide() {
      // Only deactivates the session; the shared metadata builder keeps its fields for the next
      // showMediaInfo or preparing event.
      Disposable operation = this.lastOperation;
      if (operation != null) {
         operation.dispose();
      }

      this.lastOperation = this.getScheduler().scheduleDirect((Runnable)(new Runnable() {
         public final void run() {
            MediaSessionCompat session = MediaSessionNotificationView.this.getMediaSession();
            if (session != null) {
               session.setActive(false);
            }

         }
      }));
   }

   /**
    * These callbacks do not change the media session; state and position arrive through
    * onPlayStateChanged and onPlayDiscontinuity.
    */
   @Override
   public void onPlayingStateChanged(long position, boolean isPlaying) {
   }

   @Override
   public void onFavChanged(boolean fav) {
   }

   @Override
   public void onStyleChanged(AudioPlayNotification2.NotificationStyle style) {
   }

   @Override
   public void onPlayStateChanged(final PlayStateChangedEvent event, final long position, boolean isPlaying) {
      // Not stored in lastOperation, so display calls never cancel a pending state update.
      this.getScheduler().scheduleDirect((Runnable)(new Runnable() {
         public final void run() {
            MediaSessionNotificationView.this.lastPlayState = event.state;
            // Player state 1 is the one that carries a duration. The duration is merged into the
            // last song metadata, which is published again.
            if (event.state == 1) {
               Logger.INSTANCE.i(MediaSessionNotificationView.this.TAG, "media preparing. set duration(" + event.duration + ") using last meta");
               MediaSessionCompat session = MediaSessionNotificationView.this.getMediaSession();
               if (session != null) {
                  MediaSessionNotificationView.this.mediaMetaBuilder.putLong("android.media.metadata.DURATION", event.duration);
                  MediaMetadataCompat metadata = MediaSessionNotificationView.this.mediaMetaBuilder.build();
                  session.setMetadata(metadata);
               }
            }

            int sessionState = MediaSessionNotificationView.this.getMediaSessionState(event.state);
            // Sends only when the mapped state changes. For example, player states 1 then 2 both
            // map to 3, so the second event sends nothing and its position is not pushed. Playback
            // speed is fixed at 1.0.
            if (sessionState != MediaSessionNotificationView.this.lastSessionState) {
               MediaSessionNotificationView.this.lastSessionState = sessionState;
               Logger.INSTANCE.i(MediaSessionNotificationView.this.TAG, "update media session state: " + sessionState);
               MediaSessionCompat session = MediaSessionNotificationView.this.getMediaSession();
               if (session != null) {
                  PlaybackStateCompat.Builder stateBuilder = MediaSessionNotificationView.this.getPlaybackStateBuilder().setState(sessionState, position, 1.0F);
                  PlaybackStateCompat playbackState = stateBuilder.build();
                  session.setPlaybackState(playbackState);
               }
            }

         }
      }));
   }

   @Override
   public void onPlayDiscontinuity(final long position) {
      this.getScheduler().scheduleDirect((Runnable)(new Runnable() {
         public final void run() {
            MediaSessionCompat session = MediaSessionNotificationView.this.getMediaSession();
            if (session != null) {
               // Keeps the last mapped state and only moves the position. The session state is
               // recomputed from lastPlayState, not taken from lastSessionState.
               PlaybackStateCompat.Builder stateBuilder = MediaSessionNotificationView.this.getPlaybackStateBuilder().setState(MediaSessionNotificationView.this.getMediaSessionState(MediaSessionNotificationView.this.lastPlayState), position, 1.0F);
               PlaybackStateCompat playbackState = stateBuilder.build();
               session.setPlaybackState(playbackState);
            }

         }
      }));
   }

   private final MediaSessionCompat getMediaSession() {
      return this.appContext.getManager(MediaSessionController.class).mediaSession;
   }

   private final PlaybackStateCompat.Builder getPlaybackStateBuilder() {
      return this.appContext.getManager(MediaSessionController.class).playbackStateBuilder;
   }

   // Maps the player's play state to a PlaybackStateCompat state.
   private final int getMediaSessionState(int mediaPlayState) {
      // Mapping traced through the branches: player states 1 and 2 give 3, 3 gives 2, 4 falls
      // through to 1, 5 gives 6, and anything else gives 0. In PlaybackStateCompat terms these are
      // playing, paused, stopped, buffering and none.
      int sessionState = 1;
      if (mediaPlayState != 1 && mediaPlayState != 2) {
         if (mediaPlayState != 3) {
            if (mediaPlayState != 4) {
               if (mediaPlayState != 5) {
                  return 0;
               }

               sessionState = 6;
            }

            return sessionState;
         }

         return 2;
      }

      return 3;
   }

   public MediaSessionNotificationView(AppContext bkContext) {
      this.appContext = bkContext;
      // The lazy delegate queries the scheduler provider only when the first task is scheduled,
      // not in the constructor.
      this.scheduler$delegate = LazyKt.lazy((Function0<Scheduler>)(new Function0<Scheduler>() {
         public final Scheduler invoke() {
            SchedulerProvider schedulerProvider = MediaSessionNotificationView.this.appContext.getSchedulerProvider();
            return schedulerProvider.getScheduler(SchedulerProvider.defaultSchedulerKey());
         }
      }));
   }
}
