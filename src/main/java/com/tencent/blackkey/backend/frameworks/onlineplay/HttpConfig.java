/*
 * Empty interface with no members; implementing it adds no methods.
 */
package com.tencent.blackkey.backend.frameworks.onlineplay;

public interface HttpConfig {
}
