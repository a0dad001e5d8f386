/*
 * Supplies media-play-manager settings for the app: a default song quality, where play extra info
 * is stored and what its files are named, and how song or video uris become play report fields.
 * The storage is read from the app context once, when the object is built, and the same instance
 * is returned afterwards. The report fill chooses a branch by uri host and writes the same four
 * bundle keys in either branch. Statistic collection is left empty.
 */
package com.tencent.blackkey.platform.backend.adapters.modular;

import android.net.Uri;
import android.os.Bundle;

import com.tencent.blackkey.backend.frameworks.media.IBaseMediaPlayManagerConfig;
import com.tencent.blackkey.backend.frameworks.media.IMediaPlayManager;
import com.tencent.blackkey.backend.frameworks.media.uri.MediaField;
import com.tencent.blackkey.backend.frameworks.media.uri.MediaUriConfig;
import com.tencent.blackkey.backend.frameworks.media.video.VideoId;
import com.tencent.blackkey.backend.frameworks.statistics.content.ContentType;
import com.tencent.blackkey.backend.frameworks.stat.PlayStatConstants;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.storage.Storage;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.component.song.SongId;
import com.tencent.component.song.definition.SongQuality;

import dordara.wave.IMediaPlayer2;

@Implementation
public class AppBMPMConfig implements IBaseMediaPlayManagerConfig {
    /**
     * Read from the app context singleton at construction, so the context must already be set up
     * before this class is created.
     */
    private final Storage extraInfoStorage = AppContext.Companion.get().getStorageConfig().extraInfoStorage;

    @Override
    public final int getDefaultQuality() {
        // Returns the numeric value of the high-quality level, not the enum itself.
        return SongQuality.HQ.getValue();
    }

    @Override
    public final Storage getExtraInfoStorage() {
        return this.extraInfoStorage;
    }

    @Override
    public final String getExtraInfoFileName(IModularContext context, String id) {
        // The process name prefix keeps files from different processes apart; for process "main"
        // and id "42" the name is "main_42.bin". The context must be an AppContext, or the cast
        // throws ClassCastException.
        return ((AppContext) context).processInfo.getProcessName() + '_' + id + ".bin";
    }

    // Puts the content type and ids of a song or video uri into the report bundle.
    @Override
    public final void fillIdForReport(Uri mediaUri, Bundle bundle) {
        String host = mediaUri.getHost();
        MediaUriConfig uriConfig = MediaUriConfig.INSTANCE;
        // A uri with no host fails both host checks, and the bundle is left untouched.
        if (host != null && host.equals(MediaUriConfig.getSongHost())) {
            SongId songId = MediaUriConfig.INSTANCE.parseSongId(mediaUri);
            String queryParameter = mediaUri.getQueryParameter(MediaField.mid.name());
            // A missing mid parameter is stored as an empty string rather than null, so the
            // content id key is always present for songs.
            if (queryParameter == null) {
                queryParameter = "";
            }
            PlayStatConstants stat = PlayStatConstants.INSTANCE;
            bundle.putString(PlayStatConstants.getContentType(), ContentType.song.name());
            PlayStatConstants stat2 = PlayStatConstants.INSTANCE;
            bundle.putString(PlayStatConstants.getContentId(), queryParameter);
            PlayStatConstants stat3 = PlayStatConstants.INSTANCE;
            // The exact id and the sub id come from the parsed SongId; the sub id holds the
            // numeric song type value.
            bundle.putString(PlayStatConstants.getContentExactId(), String.valueOf(songId.id));
            PlayStatConstants stat4 = PlayStatConstants.INSTANCE;
            bundle.putString(PlayStatConstants.getContentSubId(), String.valueOf(songId.type.getValue()));
        } else {
            MediaUriConfig uriConfig2 = MediaUriConfig.INSTANCE;
            // A host that is neither the song host nor the video host writes nothing.
            if (host != null && host.equals(MediaUriConfig.getVideoHost())) {
                MediaUriConfig uriConfig3 = MediaUriConfig.INSTANCE;
                VideoId videoId = MediaUriConfig.parseVideoId(mediaUri);
                String queryParameter2 = mediaUri.getQueryParameter(MediaField.vid.name());
                if (queryParameter2 == null) {
                    queryParameter2 = "";
                }
                PlayStatConstants stat5 = PlayStatConstants.INSTANCE;
                bundle.putString(PlayStatConstants.getContentType(), ContentType.mv.name());
                PlayStatConstants stat6 = PlayStatConstants.INSTANCE;
                bundle.putString(PlayStatConstants.getContentId(), queryParameter2);
                PlayStatConstants stat7 = PlayStatConstants.INSTANCE;
                bundle.putString(PlayStatConstants.getContentExactId(), String.valueOf(videoId.id));
                PlayStatConstants stat8 = PlayStatConstants.INSTANCE;
                // For videos the sub id holds the numeric quality value instead of a type.
                bundle.putString(PlayStatConstants.getContentSubId(), String.valueOf(videoId.quality.getValue()));
            }
        }
    }

    // Nothing is collected here.
    @Override
    public final void collectStatistic(IMediaPlayManager manager, IMediaPlayer2 mediaPlayer, Bundle bundle) {
    }
}
