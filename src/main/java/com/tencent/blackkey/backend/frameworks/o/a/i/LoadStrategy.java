package com.tencent.blackkey.backend.frameworks.o.a.i;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.blackkey.media.file.MediaRequest;
import com.tencent.component.song.definition.SongQuality;

/**
 * Each implementation returns null when it cannot serve the request at the given quality.
 */
public interface LoadStrategy {
    /**
     * @param context     上下文
     * @param request     请求
     * @param bitrate     码率
     * @param preferLocal 是否优先使用本地文件
     */
    @Nullable
    LoadResult load(@NonNull Context context, @NonNull MediaRequest request, @NonNull SongQuality bitrate, boolean preferLocal);
}
