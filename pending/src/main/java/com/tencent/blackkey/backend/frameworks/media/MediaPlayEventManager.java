package com.tencent.blackkey.backend.frameworks.media;

import c.a.Observable;
import c.a.ObservableSource;
import c.a.Observer;
import c.a.Single;
import c.a.b.CompositeDisposable;
import c.a.b.Disposable;
import c.a.d.Consumer;
import c.a.d.Function;
import c.a.d.Predicate;
import c.a.k.BehaviorSubject;

import com.tencent.blackkey.backend.frameworks.media.event.MediaPlayStateEvent;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.toolbox.Optional;

import e.Metadata;
import e.g.b.Intrinsics;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import dordara.paradox.data.entity.PlayMediaInfo;
import dordara.paradox.modules.media.event.TimedEvent;

@Metadata(ahP = {1, 1, 16}, ahQ = "\0\u0080\u0001\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b&\u0018\0*\u0004\b\0\u0010\u0001*\b\b\u0001\u0010\u0002*\u00020\u00032\u00020\u0004:\u0001;B\u0005\u00a2\u0006\u0002\u0010\u0005J\u0016\u0010,\u001a\b\u0012\u0004\u0012\u00028\u00000-2\u0006\u0010.\u001a\u00020\u001bH&J\u000e\u0010/\u001a\b\u0012\u0004\u0012\u00028\u00010-H&J\u001e\u00100\u001a\u00020*2\f\u00101\u001a\b\u0012\u0004\u0012\u00020\u00100\u000f2\u0006\u00102\u001a\u00020\u0003H\u0002J\u0010\u00103\u001a\u0002042\u0006\u0010\b\u001a\u00020\tH\u0016J\u0010\u00105\u001a\u0002042\u0006\u0010\b\u001a\u00020\tH\u0016J*\u00106\u001a\b\u0012\u0004\u0012\u0002H70\u000f\"\b\b\u0002\u00107*\u000208*\b\u0012\u0004\u0012\u0002H70\u000f2\u0006\u00109\u001a\u00020:H\u0002R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082D\u00a2\u0006\u0002\n\0R\u001a\u0010\b\u001a\u00020\tX\u0084.\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\rR\u0017\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00100\u000f\u00a2\u0006\b\n\0\u001a\u0004\b\u0011\u0010\u0012R\u001c\u0010\u0013\u001a\u0010\u0012\f\u0012\n \u0015*\u0004\u0018\u00010\u00100\u00100\u0014X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001d\u0010\u0016\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00028\u00000\u00170\u000f\u00a2\u0006\b\n\0\u001a\u0004\b\u0018\u0010\u0012R(\u0010\u0019\u001a\u001c\u0012\u0018\u0012\u0016\u0012\u0004\u0012\u00028\0 \u0015*\n\u0012\u0004\u0012\u00028\0\u0018\u00010\u00170\u00170\u0014X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0017\u0010\u001a\u001a\b\u0012\u0004\u0012\u00020\u001b0\u000f\u00a2\u0006\b\n\0\u001a\u0004\b\u001c\u0010\u0012R\u001c\u0010\u001d\u001a\u0010\u0012\f\u0012\n \u0015*\u0004\u0018\u00010\u001b0\u001b0\u0014X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0017\u0010\u001e\u001a\b\u0012\u0004\u0012\u00020\u00100\u000f\u00a2\u0006\b\n\0\u001a\u0004\b\u001f\u0010\u0012R\u001c\u0010 \u001a\u0010\u0012\f\u0012\n \u0015*\u0004\u0018\u00010\u00100\u00100\u0014X\u0082\u0004\u00a2\u0006\u0002\n\0R%\u0010!\u001a\u0016\u0012\u0012\u0012\u0010\u0012\f\u0012\n\u0012\u0006\u0012\u0004\u0018\u00010\u001b0#0\"0\u000f\u00a2\u0006\b\n\0\u001a\u0004\b$\u0010\u0012R8\u0010%\u001a,\u0012(\u0012&\u0012\f\u0012\n\u0012\u0006\u0012\u0004\u0018\u00010\u001b0# \u0015*\u0012\u0012\f\u0012\n\u0012\u0006\u0012\u0004\u0018\u00010\u001b0#\u0018\u00010\"0\"0\u0014X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010&\u001a\u0004\u0018\u00010'X\u0082\u000e\u00a2\u0006\u0002\n\0R2\u0010(\u001a&\u0012\f\u0012\n \u0015*\u0004\u0018\u00010\u00100\u0010 \u0015*\u0012\u0012\f\u0012\n \u0015*\u0004\u0018\u00010\u00100\u0010\u0018\u00010\u000f0\u000fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010)\u001a\u0004\u0018\u00010*X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010+\u001a\u00020\u0010X\u0082D\u00a2\u0006\u0002\n\0\u00a8\u0006<", ahR = {"Lcom/tencent/blackkey/backend/frameworks/media/MediaPlayEventManager;",
        "T", "TManager", "Lcom/tencent/blackkey/backend/frameworks/media/IMediaPlayManager;",
        "Lcom/tencent/blackkey/common/frameworks/moduler/IManager;", "()V", "TAG", "", "context",
        "Lcom/tencent/blackkey/common/frameworks/runtime/IModularContext;", "getContext",
        "()Lcom/tencent/blackkey/common/frameworks/runtime/IModularContext;", "setContext",
        "(Lcom/tencent/blackkey/common/frameworks/runtime/IModularContext;)V", "currentIndex",
        "Lio/reactivex/Observable;", "", "getCurrentIndex", "()Lio/reactivex/Observable;", "currentIndexPublisher",
        "Lio/reactivex/subjects/BehaviorSubject;", "kotlin.jvm.PlatformType", "currentMedia",
        "Lcom/tencent/blackkey/toolbox/Optional;", "getCurrentMedia", "currentMediaPublisher", "currentPlayMedia",
        "Lornithopter/paradox/data/entity/PlayMediaInfo;", "getCurrentPlayMedia", "currentPlayMediaPublisher",
        "currentPlayPosition", "getCurrentPlayPosition", "currentPlayPositionPublisher", "currentRange",
        "Lcom/tencent/blackkey/backend/frameworks/media/MediaPlayEventManager$MediaPlayEvent;", "", "getCurrentRange",
        "currentRangePublisher", "disposable", "Lio/reactivex/disposables/CompositeDisposable;", "playPositionTimer",
        "playProgressDisposable", "Lio/reactivex/disposables/Disposable;", "progressUpdateIntervalMs", "getMedia",
        "Lio/reactivex/Single;", "playMediaInfo", "getMediaPlaManager", "hookPlayProgress", "timer", "manager",
        "onCreate", "", "onDestroy", "withTimeFilter", "U", "Lornithopter/paradox/modules/media/event/TimedEvent;",
        "timestamp", "Ljava/util/concurrent/atomic/AtomicLong;", "MediaPlayEvent", "media_release"})
public abstract class MediaPlayEventManager<T, TManager extends IMediaPlayManager>
        implements IManager {
  private final String TAG = "MediaPlayEventManager";

  private CompositeDisposable disposable;

  protected IModularContext context;

  private Disposable playProgressDisposable;

  private final int progressUpdateIntervalMs = 333;

  private final BehaviorSubject<Optional<T>> currentMediaPublisher = BehaviorSubject.ahM();

  private final BehaviorSubject<Integer> currentIndexPublisher = BehaviorSubject.ahM();

  private final BehaviorSubject<Integer> currentPlayPositionPublisher =
      BehaviorSubject.ahM();

  private final BehaviorSubject<PlayMediaInfo> currentPlayMediaPublisher =
      BehaviorSubject.ahM();

  private final BehaviorSubject<MediaPlayEventManager.MediaPlayEvent<List<PlayMediaInfo>>>
      currentRangePublisher = BehaviorSubject.ahM();

  // Every tick emits the tick length, which is added to the current play position.
  private final Observable<Integer> playPositionTimer =
      Observable.c(progressUpdateIntervalMs,
              TimeUnit.MILLISECONDS)
          .f(new Function<Long, Integer>() {
            @Override
            public final Integer apply(Long it) {
              return progressUpdateIntervalMs;
            }
          });

  public final Observable<Optional<T>> currentMedia = currentMediaPublisher;

  public final Observable<Integer> currentIndex = currentIndexPublisher;

  public final Observable<PlayMediaInfo> currentPlayMedia = currentPlayMediaPublisher;

  private final Observable<MediaPlayEventManager.MediaPlayEvent<List<PlayMediaInfo>>> currentRange =
      currentRangePublisher;

  public final Observable<Integer> currentPlayPosition = currentPlayPositionPublisher;

  @Override
  public void onCreate(IModularContext context) {
    this.context = context;
    this.disposable = new CompositeDisposable();
    BehaviorSubject[] publishers = new BehaviorSubject[]{this.currentMediaPublisher, this.currentIndexPublisher,
        this.currentPlayPositionPublisher,
        this.currentPlayMediaPublisher,
        this.currentRangePublisher};

    for (int index = 0; index < publishers.length; ++index) {
      publishers[index].f((Consumer) (new Consumer<Disposable>() {
        @Override
        public final void accept(Disposable newDisposable) {
          CompositeDisposable compositeDisposable = MediaPlayEventManager.this.disposable;
          if (compositeDisposable == null) {
            Intrinsics.aiq();
          }

          compositeDisposable.c(newDisposable);
        }
      }));
    }

    CompositeDisposable compositeDisposable = this.disposable;
    if (compositeDisposable == null) {
      Intrinsics.aiq();
    }

    compositeDisposable.c(this.getMediaPlaManager().a((Consumer) (new Consumer<TManager>() {
      @Override
      public final void accept(TManager manager) {
        AtomicLong mediaTimestamp = new AtomicLong(0L);
        AtomicLong indexTimestamp = new AtomicLong(0L);
        AtomicLong rangeTimestamp = new AtomicLong(0L);
        Observable currentRangeChangedEvents = Observable.b(
            (ObservableSource) MediaPlayEventManager.withTimeFilter(MediaPlayEventManager.this,
                manager.getEventDispatcher().playListIndexChanged(),
                mediaTimestamp).f((Function) IndexChangedToOptional.INSTANCE),
            (ObservableSource) MediaPlayEventManager.withTimeFilter(MediaPlayEventManager.this,
                manager.getEventDispatcher().playListContentChanged(),
                mediaTimestamp).a(
                (Predicate) ContentChangedFilter.INSTANCE).f(
                (Function) ContentChangedOptionalMapper.INSTANCE));
        currentRangeChangedEvents.e((Function) MediaIdSelector.INSTANCE).b((Function) (new Function() {
          @Override
          public final Object apply(Object it) {
            PlayMediaInfo value = (PlayMediaInfo) ((Optional) it).value;
            return value == null ? Single.bq(Optional.Companion.empty()) : MediaPlayEventManager.this.getMedia(value).l((Function) OptionalWrapper.INSTANCE);
          }
        }), false).e((Consumer) (new Consumer<Optional<T>>() {
          @Override
          public final void accept(Optional<T> it) {
            Logger.Companion.i(MediaPlayEventManager.this.TAG, "currentMedia changed to " + it);
          }
        })).a((Observer) MediaPlayEventManager.this.currentMediaPublisher);
        currentRangeChangedEvents =
            Observable.b(
                (ObservableSource) MediaPlayEventManager.withTimeFilter(MediaPlayEventManager.this,
                    manager.getEventDispatcher().playListIndexChanged(),
                    indexTimestamp).f((Function) PlayIndexSelector.INSTANCE),
                (ObservableSource) MediaPlayEventManager.withTimeFilter(MediaPlayEventManager.this,
                    manager.getEventDispatcher().playListContentChanged(),
                    indexTimestamp).f((Function) ContentListSelector.INSTANCE));
        currentRangeChangedEvents.a((Observer) MediaPlayEventManager.this.currentIndexPublisher);
        currentRangeChangedEvents =
            Observable.a(
                (ObservableSource) MediaPlayEventManager.withTimeFilter(MediaPlayEventManager.this,
                    manager.getEventDispatcher().playListIndexChanged(),
                    rangeTimestamp).f((Function) IndexChangedRangeMapper.INSTANCE),
                (ObservableSource) MediaPlayEventManager.withTimeFilter(MediaPlayEventManager.this,
                    manager.getEventDispatcher().playListShiftModeChanged(),
                    rangeTimestamp).f((Function) ShiftModeRangeMapper.INSTANCE),
                (ObservableSource) MediaPlayEventManager.withTimeFilter(MediaPlayEventManager.this,
                    manager.getEventDispatcher().playListContentChanged(),
                    rangeTimestamp).f(
                    (Function) ContentChangedRangeMapper.INSTANCE));
        currentRangeChangedEvents.a((Observer) MediaPlayEventManager.this.currentRangePublisher);
        manager.getEventDispatcher().playProgress().f((Function) LongToIntMapper.INSTANCE).a((Observer) MediaPlayEventManager.this.currentPlayPositionPublisher);
        CompositeDisposable compositeDisposable = MediaPlayEventManager.this.disposable;
        if (compositeDisposable == null) {
          Intrinsics.aiq();
        }

        compositeDisposable.a(manager.getEventDispatcher().playStateChanged().a((Consumer) (new Consumer<MediaPlayStateEvent>() {
          @Override
          public final void accept(MediaPlayStateEvent event) {
            StringBuilder builder = (new StringBuilder("currentPlayState: ")).append(event.playState).append(". playProgressDisposable.isDisposed: ");
            Disposable progressDisposable = MediaPlayEventManager.this.playProgressDisposable;
            Logger.Companion.i(MediaPlayEventManager.this.TAG,
                builder.append(progressDisposable != null ? Boolean.valueOf(progressDisposable.isDisposed()) : null).toString());
            synchronized (MediaPlayEventManager.this.currentPlayPositionPublisher) {
            switch (event.playState) {
              case 0:
              case 1:
                MediaPlayEventManager.this.currentPlayMediaPublisher.onNext(event.playMediaInfo);
                progressDisposable = MediaPlayEventManager.this.playProgressDisposable;
                if (progressDisposable != null) {
                  progressDisposable.dispose();
                }

                MediaPlayEventManager.this.currentPlayPositionPublisher.onNext(0);
                break;
              case 2: {
                progressDisposable = MediaPlayEventManager.this.playProgressDisposable;
                // Progress is already being tracked.
                if (progressDisposable != null && !progressDisposable.isDisposed()) {
                  break;
                }

                long currentProgress = manager.getCurrentProgress();
                MediaPlayEventManager.this.currentPlayPositionPublisher.onNext((int) currentProgress);
                Observable<Integer> timer = MediaPlayEventManager.this.playPositionTimer;
                MediaPlayEventManager.this.playProgressDisposable = MediaPlayEventManager.subscribePlayProgress(MediaPlayEventManager.this, timer, manager);
                break;
              }
              case 3: {
                long currentProgress = manager.getCurrentProgress();
                MediaPlayEventManager.this.currentPlayPositionPublisher.onNext((int) currentProgress);
                progressDisposable = MediaPlayEventManager.this.playProgressDisposable;
                if (progressDisposable != null) {
                  progressDisposable.dispose();
                }
                break;
              }
              default:
                progressDisposable = MediaPlayEventManager.this.playProgressDisposable;
                if (progressDisposable != null) {
                  progressDisposable.dispose();
                }
                break;
            }
            }
          }
        }), (Consumer) (new Consumer<Throwable>() {
          @Override
          public final void accept(Throwable it) {
            Logger.Companion.e(MediaPlayEventManager.this.TAG,
                it,
                "currentPlayState failed");
          }
        })));
      }
    })));
  }

  @Override
  public void onDestroy(IModularContext context) {
    CompositeDisposable compositeDisposable = this.disposable;
    if (compositeDisposable != null) {
      compositeDisposable.dispose();
    }
    Disposable progressDisposable = this.playProgressDisposable;
    if (progressDisposable != null) {
      progressDisposable.dispose();
    }
  }

  // Passes only events newer than the last one seen through the same timestamp holder.
  public static final <U extends TimedEvent> Observable<U> withTimeFilter(MediaPlayEventManager<?, ?> owner, Observable<U> events, final AtomicLong timestamp) {
    Observable<U> filtered = events.a(new Predicate<U>() {
      @Override
      public final boolean test(U it) {
        return it.getTimestamp() > timestamp.get();
      }
    }).e(new Consumer<U>() {
      @Override
      public final void accept(U it) {
        timestamp.set(it.getTimestamp());
      }
    });
    return filtered;
  }

  public static final Disposable subscribePlayProgress(final MediaPlayEventManager<?, ?> owner, Observable<Integer> timer, IMediaPlayManager manager) {
    Disposable progressDisposable = timer.a(new Consumer<Integer>() {
      @Override
      public final void accept(Integer it) {
        BehaviorSubject<Integer> positionPublisher = owner.currentPlayPositionPublisher;
        synchronized (positionPublisher) {
        Integer value = owner.currentPlayPositionPublisher.getValue();
        int position = value == null ? 0 : value;
        positionPublisher.onNext(position + it.intValue());
        }
      }
    }, new Consumer<Throwable>() {
      @Override
      public final void accept(Throwable it) {
        Logger.Companion.e(owner.TAG, it, "[hookPlayProgress] failed.");
      }
    });
    return progressDisposable;
  }

  public abstract Single<TManager> getMediaPlaManager();

  public abstract Single<T> getMedia(PlayMediaInfo playMediaInfo);

  @Metadata(ahP = {1, 1, 16}, ahQ = "\0\u0014\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\u0002\b\n\u0018\0*\u0004\b\u0002\u0010\u00012\u00020\u0002B\u001d\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0004\u0012\u0006\u0010\u0006\u001a\u00028\u0002\u00a2\u0006\u0002\u0010\u0007R\u0013\u0010\u0006\u001a\u00028\u0002\u00a2\u0006\n\n\u0002\u0010\n\u001a\u0004\b\b\u0010\tR\u0014\u0010\u0003\u001a\u00020\u0004X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\fR\u0014\u0010\u0005\u001a\u00020\u0004X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\f\u00a8\u0006\u000e", ahR = {"Lcom/tencent/blackkey/backend/frameworks/media/MediaPlayEventManager$MediaPlayEvent;",
      "R", "Lornithopter/paradox/modules/media/event/TimedEvent;", "sessionId", "", "timestamp", "data",
      "(JJLjava/lang/Object;)V", "getData", "()Ljava/lang/Object;", "Ljava/lang/Object;", "getSessionId", "()J",
      "getTimestamp", "media_release"})
  public static final class MediaPlayEvent<R> implements TimedEvent {
    private final long sessionId;

    private final long timestamp;

    private final R data;

    @Override
    public final long getTimestamp() {
      return this.timestamp;
    }

    public MediaPlayEvent(long sessionId, long timestamp, R data) {
      this.sessionId = sessionId;
      this.timestamp = timestamp;
      this.data = data;
    }
  }
}
