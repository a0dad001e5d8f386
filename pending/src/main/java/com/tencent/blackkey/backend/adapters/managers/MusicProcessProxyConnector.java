/*
 * Supplies an IManager proxy once the IPC link to the music process is up. createConnection
 * returns a Single whose subscription runs on the media control scheduler. If MusicProcess is
 * already connected, the subscriber emits at once. Otherwise it registers a one-shot connect
 * listener and forces a connection check. The proxy is built by reflection from getProxyClass and
 * cached in the subscriber.
 */
package com.tencent.blackkey.backend.adapters.managers;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import com.tencent.blackkey.backend.adapters.ipc.MusicProcess;
import com.tencent.blackkey.backend.frameworks.media.MediaConfig;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.Connector;
import com.tencent.qqmusic.module.ipcframework.toolbox.IPC;

public final class MusicProcessProxyConnector extends Connector {

  @Override
  public Single<IManager> createConnection() {
    // One ProxySubscriber per createConnection call, so its cached proxy is shared by every
    // subscription to this Single.
    Single<IManager> single = Single.create(new ProxySubscriber())
        .subscribeOn(getContext().getConfig(MediaConfig.class).getMediaControlScheduler());
    return single;
  }

  private final class ProxySubscriber implements SingleOnSubscribe<IManager> {
    /**
     * Null until the first successful emitProxy.
     */
    private IManager proxy;

    @Override
    public void subscribe(final SingleEmitter<IManager> emitter) {
      if (emitter.isDisposed()) {
        return;
      }
      if (MusicProcess.isConnected()) {
        this.emitProxy(MusicProcessProxyConnector.this.getProxyClass(), emitter);
        return;
      }

      // Removes itself after the first connect or disconnect. A disconnect unregisters and signals
      // an error to the emitter.
      final IPC.IPCConnectListener IPCConnectListener = new IPC.IPCConnectListener() {
        @Override
        public void onConnected() {
          MusicProcess.removeConnectListener(this);
          SingleEmitter<IManager> currentEmitter = emitter;
          if (!currentEmitter.isDisposed()) {
            emitProxy(MusicProcessProxyConnector.this.getProxyClass(), currentEmitter);
          }
        }

        @Override
        public void onDisconnected() {
          MusicProcess.removeConnectListener(this);
          if (!emitter.isDisposed()) {
            emitter.onError(new IllegalStateException("music process disconnected before connect"));
          }
        }
      };
      // Disposing the subscription unregisters the pending listener, so it cannot fire later.
      emitter.setDisposable(new Disposable() {
        @Override
        public boolean isDisposed() {
          return emitter.isDisposed();
        }

        @Override
        public void dispose() {
          MusicProcess.removeConnectListener(IPCConnectListener);
        }
      });
      // The listener is registered before checkConnection so that a connect started by that check
      // is not missed. If the link is already up, addConnectListener fires onConnected at once.
      MusicProcess.addConnectListener(IPCConnectListener);
      MusicProcess.checkConnection();
    }

    /**
     * Returns the cached proxy when present. Otherwise it instantiates proxyClass through its
     * no-argument constructor and signals any failure as an error wrapping the cause.
     */
    final void emitProxy(Class<IManager> proxyClass, SingleEmitter<IManager> emitter) {
      IManager iManager = proxy;
      if (iManager != null) {
        emitter.onSuccess(iManager);
        return;
      }
      try {
        proxy = proxyClass.newInstance();
      } catch (Throwable throwable) {
        emitter.onError(new RuntimeException("failed to create proxy: " + proxyClass, throwable));
        return;
      }
      emitter.onSuccess(proxy);
    }
  }

  protected MusicProcessProxyConnector() {
    super(null, null);
  }
}
