package com.tencent.portal;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.tencent.portal.internal.InterceptorChain;
import com.tencent.portal.internal.interceptor.LaunchInterceptor;
import com.tencent.portal.internal.interceptor.PageNotFoundInterceptor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

/**
 * The router. {@code Portal.from(context).url("portal://host/path").putString(..).launch()}
 * resolves the url to its declared screen and opens it through the launcher the screen names;
 * an url nobody declares ends at the page-not-found launcher with a FAILED response.
 */
public final class Portal {
  private static volatile Portal instance;

  private final PortalClient client;

  private Portal(PortalClient client) {
    this.client = client;
  }

  /**
   * Sets the router up and reads its route table in the background; until then a client with the
   * built-in launchers and no host is used.
   */
  public static void init(PortalClient client) {
    instance = new Portal(client);
    // reading the route table takes a while: not on the first tap that opens a page
    Thread reader = new Thread(PortalClient::routes, "portal-routes");
    reader.setDaemon(true);
    reader.start();
  }

  static Portal get() {
    Portal portal = instance;
    if (portal == null) {
      synchronized (Portal.class) {
        portal = instance;
        if (portal == null) {
          portal = new Portal(new PortalClient.Builder().build());
          instance = portal;
        }
      }
    }
    return portal;
  }

  public static Builder from(Context context) {
    return new Builder(get(), context);
  }

  public PortalClient client() {
    return client;
  }

  /**
   * The launcher for the request's destination, or null when it has none or no launcher of that
   * name is set up.
   */
  public Launcher findLauncher(Request request) {
    if (request.destination == null || request.destination.launcher == null) {
      return null;
    }
    Launcher.LauncherFactory factory = client.factory(request.destination.launcher);
    return factory == null ? null : factory.createLauncher(request);
  }

  public static final class Builder {
    private final Portal portal;
    private final Context context;
    private final Bundle extras = new Bundle();
    private String url;
    private int flags;
    private int[] animations;
    private boolean needResult;
    private Bundle options;

    Builder(Portal portal, Context context) {
      this.portal = portal;
      this.context = context;
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    public Builder putString(String key, String value) {
      extras.putString(key, value);
      return this;
    }

    public Builder putInt(String key, int value) {
      extras.putInt(key, value);
      return this;
    }

    public Builder putLong(String key, long value) {
      extras.putLong(key, value);
      return this;
    }

    public Builder putBoolean(String key, boolean value) {
      extras.putBoolean(key, value);
      return this;
    }

    public Builder putSerializable(String key, Serializable value) {
      extras.putSerializable(key, value);
      return this;
    }

    public Builder putParcelable(String key, Parcelable value) {
      extras.putParcelable(key, value);
      return this;
    }

    public Builder putExtras(Bundle bundle) {
      extras.putAll(bundle);
      return this;
    }

    /** Puts a value under the type it has; other types go in as their text. */
    public Builder param(String key, Object value) {
      if (value instanceof Integer) {
        extras.putInt(key, (Integer) value);
      } else if (value instanceof Long) {
        extras.putLong(key, (Long) value);
      } else if (value instanceof Boolean) {
        extras.putBoolean(key, (Boolean) value);
      } else if (value instanceof Parcelable) {
        extras.putParcelable(key, (Parcelable) value);
      } else if (value instanceof Serializable && !(value instanceof String)) {
        extras.putSerializable(key, (Serializable) value);
      } else {
        extras.putString(key, value == null ? null : value.toString());
      }
      return this;
    }

    public Builder flags(int flags) {
      this.flags = flags;
      return this;
    }

    public Builder addFlags(int flags) {
      this.flags |= flags;
      return this;
    }

    public Builder anim(int enter, int exit) {
      this.animations = new int[]{enter, exit};
      return this;
    }

    /** Asks for the opened screen's result (needs a FragmentActivity context). */
    public Builder forResult() {
      this.needResult = true;
      return this;
    }

    public Builder options(Bundle options) {
      this.options = options;
      return this;
    }

    /**
     * The query of the url is added to the extras as strings, under values put before.
     */
    Request request() {
      Request request = new Request();
      request.context = context;
      request.route = new Request.Route(url);
      Bundle bundle = new Bundle();
      if (url != null) {
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical()) {
          for (String name : uri.getQueryParameterNames()) {
            bundle.putString(name, uri.getQueryParameter(name));
          }
        }
      }
      bundle.putAll(extras);
      request.extras = bundle;
      request.flags = flags;
      request.animations = animations;
      request.needResult = needResult;
      request.options = options;
      request.destination = portal.client.resolve(url);
      return request;
    }

    /**
     * Runs the request when subscribed: the client's interceptors, then the launch, then the
     * page-not-found fallback.
     */
    public Observable<Response> launch() {
      return Observable.create(new ObservableOnSubscribe<Response>() {
        @Override
        public void subscribe(final ObservableEmitter<Response> emitter) {
          Request request = request();
          PortalLogger.getLogger().info("Portal", "launch " + request);
          List<Interceptor> interceptors = new ArrayList<>(portal.client.interceptors);
          interceptors.add(new LaunchInterceptor());
          interceptors.add(new PageNotFoundInterceptor());
          new InterceptorChain(portal, request, interceptors, new Callback() {
            @Override
            public void onResult(Response response) {
              emitter.onNext(response);
              emitter.onComplete();
            }

            @Override
            public void onError(Throwable error) {
              emitter.tryOnError(error);
            }
          }, 0).proceed(request);
        }
      });
    }

    /** Launches and ignores the outcome. */
    public void go() {
      launch().subscribe(new Consumer<Response>() {
        @Override
        public void accept(Response response) {
          PortalLogger.getLogger().info("Portal", "go " + url + ": " + response);
        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable error) {
          PortalLogger.getLogger().error("Portal", "go " + url + ": " + error);
        }
      });
    }
  }
}
