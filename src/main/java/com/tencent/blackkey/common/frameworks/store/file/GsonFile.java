/*
 * A StoreFile that serializes values of class klass with GsonTransform, using parent as tag and
 * folder.
 */
package com.tencent.blackkey.common.frameworks.store.file;

import com.tencent.blackkey.common.frameworks.store.file.trans.GsonTransform;

public class GsonFile<T> extends StoreFile<T> {
    public GsonFile(String parent, Class<T> klass) {
        super(parent, new GsonTransform<>(klass));
    }
}
