// Stands in for the player SDK's pass-through source (upstream.DataSourceWrapper, not served).
package com.tencent.qqmusic.mediaplayer.upstream;

import com.tencent.qqmusic.mediaplayer.AudioFormat;

import java.io.IOException;

public class DataSourceWrapper implements IDataSource {
    protected final IDataSource inner;

    public DataSourceWrapper(IDataSource inner) {
        this.inner = inner;
    }

    @Override public void open() throws IOException { inner.open(); }

    @Override public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        return inner.readAt(position, buffer, offset, size);
    }

    @Override public long getSize() throws IOException { return inner.getSize(); }

    @Override public AudioFormat.AudioType getAudioType() throws IOException { return inner.getAudioType(); }

    @Override public void close() throws IOException { inner.close(); }

    @Override public String toString() { return "DataSourceWrapper(" + inner + ")"; }
}
