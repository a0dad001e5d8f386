/*
 * Callback that fills a caller-supplied map whose keys and values are both IManager subtypes.
 */
package com.tencent.blackkey.common.frameworks.runtime;

import com.tencent.blackkey.common.frameworks.moduler.IManager;

import java.util.Map;

public interface ManagerMappingInitializer {
  void initiateMapping(Map<Class<? extends IManager>, Class<? extends IManager>> mapping);
}
