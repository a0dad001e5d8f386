// Stands in for the player SDK's data source factory (upstream.DataSourceFactory, not served).
package com.tencent.qqmusic.mediaplayer.upstream;

public interface DataSourceFactory {
    IDataSource createDataSource() throws DataSourceException;
}
