package com.tencent.blackkey.common.frameworks.store.file;

import com.tencent.blackkey.common.frameworks.store.file.trans.StringTransform;

/**
 * The parent folder name is resolved under inner storage, and values are stored as text by
 * StringTransform.
 */
public class StringFile extends StoreFile<String> {
    public StringFile(String parent) {
        super(parent, new StringTransform());
    }
}
