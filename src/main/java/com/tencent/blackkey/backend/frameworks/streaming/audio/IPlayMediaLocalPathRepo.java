package com.tencent.blackkey.backend.frameworks.streaming.audio;

import android.net.Uri;

import com.tencent.blackkey.common.frameworks.moduler.IManager;

import java.util.List;
import java.util.Map;

import dordara.paradox.data.entity.PlayMediaInfo;
import dordara.paradox.data.store.model.LocalFileInfo;

/**
 * Where each play media's file lies on this device, kept by the media's URI without its query.
 */
public interface IPlayMediaLocalPathRepo extends IManager {
    void save(List<PlayMediaInfo> list);

    void update(Map<Uri, LocalFileInfo> data);

    /** The media's local file, or null when it has none or the file is gone. */
    LocalFileInfo getLocalFileInfo(Uri uri);
}
