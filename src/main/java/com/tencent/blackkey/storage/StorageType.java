package com.tencent.blackkey.storage;

/**
 * Where a storage lives: the app's private files, the app's external files when mounted (else the
 * private files), or the shared external storage.
 */
public enum StorageType {
    INNER,
    EXTERNAL_OR_INNER,
    SDCARD
}
