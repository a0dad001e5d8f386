/*
 * Base for objects that produce an IManager asynchronously: each holds a modular context and a
 * proxy class, both fixed at construction, and subclasses implement createConnection to deliver
 * the manager through an RxJava Single.
 */
package com.tencent.blackkey.common.frameworks.runtime;

import io.reactivex.Single;

import com.tencent.blackkey.common.frameworks.moduler.IManager;

public abstract class Connector {
  private final IModularContext context;

  private final Class<IManager> proxyClass;

  public final IModularContext getContext() {
    return this.context;
  }

  public Connector(IModularContext context, Class<IManager> proxyClass) {
    this.context = context;
    this.proxyClass = proxyClass;
  }

  public final Class<IManager> getProxyClass() {
    return this.proxyClass;
  }

  public abstract Single<IManager> createConnection();
}
