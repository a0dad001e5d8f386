/*
 * Declares a media schema that turns an Android Uri into a MediaRequest for playback and reads the
 * SongId that the Uri refers to.
 */
package com.tencent.blackkey.backend.frameworks.streaming.audio;

import android.content.Context;
import android.net.Uri;

import com.tencent.blackkey.backend.frameworks.streaming.url.IMediaSchema;
import com.tencent.blackkey.media.file.MediaRequest;
import com.tencent.component.song.SongId;

public interface AudioSchema extends IMediaSchema {

    MediaRequest createPlayArgs(Context context, Uri uri);

    SongId getSongId(Uri uri);
}
