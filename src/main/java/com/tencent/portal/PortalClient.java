package com.tencent.portal;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.portal.internal.RouteTable;
import com.tencent.portal.internal.launcher.ActionLauncherFactory;
import com.tencent.portal.internal.launcher.ActivityLauncherFactory;
import com.tencent.portal.internal.launcher.HttpLauncherFactory;
import com.tencent.portal.internal.launcher.MethodLauncherFactory;
import com.tencent.portal.internal.launcher.PageNotFoundLauncherFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The router's setup: its host, its launchers by name, the interceptors every request passes
 * first, and the route table (read from the build once, at first use or in the background from
 * {@link Portal#init}).
 */
public final class PortalClient {
  final String host;
  final Map<String, Launcher.LauncherFactory> factories;
  final List<Interceptor> interceptors;
  private static volatile Map<String, Destination> routes;

  private PortalClient(Builder builder) {
    host = builder.host;
    factories = Collections.unmodifiableMap(new HashMap<>(builder.factories));
    interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
  }

  public String host() {
    return host;
  }

  Launcher.LauncherFactory factory(String name) {
    return factories.get(name);
  }

  /**
   * http(s) urls go to the "http" launcher; a portal url to the screen that declares it, when
   * its host is this client's host. Anything else gives null.
   */
  Destination resolve(String url) {
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    Uri uri = Uri.parse(url);
    String scheme = uri.getScheme();
    if ("http".equals(scheme) || "https".equals(scheme)) {
      Destination.Builder builder = Destination.builder();
      builder.url = url;
      builder.launcher = "http";
      builder.realPath = url;
      return builder.build();
    }
    if (host != null && !host.equals(uri.getHost())) {
      return null;
    }
    int query = url.indexOf('?');
    return routes().get(query >= 0 ? url.substring(0, query) : url);
  }

  static Map<String, Destination> routes() {
    Map<String, Destination> table = routes;
    if (table == null) {
      synchronized (PortalClient.class) {
        table = routes;
        if (table == null) {
          table = RouteTable.scan(PortalClient.class.getClassLoader());
          routes = table;
        }
      }
    }
    return table;
  }

  public static final class Builder {
    String host;
    final Map<String, Launcher.LauncherFactory> factories = new HashMap<>();
    final List<Interceptor> interceptors = new ArrayList<>();

    public Builder() {
      addLauncherFactory(new ActivityLauncherFactory());
      addLauncherFactory(new ActionLauncherFactory());
      addLauncherFactory(new HttpLauncherFactory());
      addLauncherFactory(new MethodLauncherFactory());
      addLauncherFactory(new PageNotFoundLauncherFactory());
    }

    public Builder host(String host) {
      this.host = host;
      return this;
    }

    /** A factory replaces the one of the same name. */
    public Builder addLauncherFactory(Launcher.LauncherFactory factory) {
      factories.put(factory.name(), factory);
      return this;
    }

    public Builder addInterceptor(Interceptor interceptor) {
      interceptors.add(interceptor);
      return this;
    }

    public Builder debuggable(boolean debuggable) {
      PortalLogger.setDebuggable(debuggable);
      return this;
    }

    public PortalClient build() {
      return new PortalClient(this);
    }
  }
}
