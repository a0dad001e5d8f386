/*
 * Writes stat strings into the given Bundle and adds each reported file operation to the given
 * set. Both are held by reference, so the caller sees the results.
 */
package com.tencent.blackkey.backend.frameworks.stat;

import android.os.Bundle;

import com.tencent.blackkey.media.file.FileOperation;
import com.tencent.blackkey.media.file.FileOperationCallback;

import java.util.Set;

public final class StatSink implements FileOperationCallback {

    private final Bundle bundle;

    private final Set<FileOperation> operations;

    @Override
    public final void putString(String key, String value) {
        this.bundle.putString(key, value);
    }

    @Override
    public final void onOperation(FileOperation operation) {
        // An operation equal to one already in the set is not added again.
        this.operations.add(operation);
    }

    public StatSink(Bundle bundle, Set<FileOperation> operations) {
        this.bundle = bundle;
        this.operations = operations;
    }
}
