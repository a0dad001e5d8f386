package com.tencent.blackkey.network.restrict;

/**
 * The kinds of network access a restriction applies to.
 */
public enum AccessType {
    MediaPlay
}
