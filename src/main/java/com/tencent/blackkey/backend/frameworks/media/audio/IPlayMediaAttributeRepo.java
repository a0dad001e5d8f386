package com.tencent.blackkey.backend.frameworks.media.audio;

import android.net.Uri;

import com.tencent.blackkey.common.frameworks.moduler.IManager;

import java.util.List;
import java.util.Map;

import dordara.paradox.data.entity.PlayMediaInfo;

/**
 * The attributes of each play media (the query parameters of its URI), kept by the media's URI
 * without its query.
 */
public interface IPlayMediaAttributeRepo extends IManager {
    void save(List<PlayMediaInfo> list);

    void update(Map<Uri, ? extends Map<String, String>> data);

    Map<String, String> get(Uri uri);
}
