/*
 * Immutable value pairing a file path with an operation code. Equality and hashing use both
 * fields, so instances can serve as set members or map keys.
 */
package com.tencent.blackkey.media.file;

public final class FileOperation {
    public final String filePath;
    public final int operation;

    public FileOperation(String filePath, int operation) {
        this.filePath = filePath;
        this.operation = operation;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final FileOperation operation1 = (FileOperation) o;
        // Operation codes are compared first. The path may be null, and two null paths count as
        // equal.
        if (operation != operation1.operation) return false;
        return filePath != null ? filePath.equals(operation1.filePath) : operation1.filePath == null;
    }

    @Override
    public final int hashCode() {
        // Consistent with equals: a null path hashes as 0, so (null, 3) hashes to 31*0+3 = 3.
        int result = filePath != null ? filePath.hashCode() : 0;
        result = 31 * result + operation;
        return result;
    }

    @Override
    public final String toString() {
        return "FileOperation{" +
                "filePath='" + filePath + '\'' +
                ", operation=" + operation +
                '}';
    }
}
