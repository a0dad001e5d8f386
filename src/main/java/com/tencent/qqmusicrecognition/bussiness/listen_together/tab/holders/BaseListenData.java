/*
 * Empty interface: it declares no members, so implementing types gain no methods.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab.holders;

public interface BaseListenData { }
