/*
 * Immutable holder of six values for one manager interface with a stub side and a proxy side, each
 * named by a process string and a class, plus the Connector subclass for that pairing. It stores
 * Kotlin KClass references rather than Java Class objects. Nothing is checked or computed, and
 * every getter returns its constructor argument as given.
 */
package com.tencent.blackkey.common.frameworks.runtime;

import com.tencent.blackkey.common.frameworks.moduler.IManager;

import kotlin.reflect.KClass;

public final class InterProcessInfo {
  private final KClass<? extends IManager> interfaceClass;
  
  private final String stubProcess;
  
  private final KClass<? extends IManager> stubClass;
  
  private final String proxyProcess;
  
  private final KClass<? extends IManager> proxyClass;
  
  /**
   * Kotlin class of a Connector, whose createConnection supplies an IManager.
   */
  private final KClass<? extends Connector> connectorClass;
  
  public final KClass<? extends IManager> getInterfaceClass() {
    return this.interfaceClass;
  }
  
  public final String getStubProcess() {
    return this.stubProcess;
  }
  
  public final KClass<? extends IManager> getStubClass() {
    return this.stubClass;
  }
  
  public final String getProxyProcess() {
    return this.proxyProcess;
  }
  
  public final KClass<? extends IManager> getProxyClass() {
    return this.proxyClass;
  }
  
  public final KClass<? extends Connector> getConnectorClass() {
    return this.connectorClass;
  }
  
  public InterProcessInfo(KClass<? extends IManager> interfaceClass, String stubProcess, KClass<? extends IManager> stubClass, String proxyProcess, KClass<? extends IManager> proxyClass, KClass<? extends Connector> connectorClass) {
    this.interfaceClass = interfaceClass;
    this.stubProcess = stubProcess;
    this.stubClass = stubClass;
    this.proxyProcess = proxyProcess;
    this.proxyClass = proxyClass;
    this.connectorClass = connectorClass;
  }
}
