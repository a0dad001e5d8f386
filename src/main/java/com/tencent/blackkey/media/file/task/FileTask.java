/*
 * Abstract task tied to a file, a name and a type. Subclasses supply the validity check and the
 * ordering among tasks of the same class.
 */
package com.tencent.blackkey.media.file.task;

import java.io.File;

public abstract class FileTask implements Comparable {
    public final File file;
    public final String name;
    public final int type;

    public FileTask(final File file, final String name, final int type) {
        this.file = file;
        this.name = name;
        this.type = type;
    }

    protected abstract boolean checkValid();

    public final boolean isValid() {
        return checkValid();
    }

    protected abstract int compareSameClass(FileTask task);

    /**
     * Tasks of different classes are ordered by file length, tasks of the same class by {@link #compareSameClass}.
     */
    @Override
    public int compareTo(Object o) {
        // o must be a FileTask, or this cast throws ClassCastException.
        FileTask task = (FileTask) o;
        if (task.getClass() != this.getClass()) {
            // The result is positive when this file is longer. For example, lengths 300 and 100
            // give 200, so this task sorts after the other.
            return (int) (file.length() - task.file.length());
        } else {
            return compareSameClass(task);
        }
    }
}
