package com.tencent.blackkey.platform;

import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The device's videos and its media picker: a video file in the device's storage whose one audio
 * track, as Robolectric's media framework (ShadowMediaExtractor) demuxes it, holds a clip's samples;
 * a picker app's answer that picks a file.
 */
public final class Gallery {
    private Gallery() {
    }

    /**
     * Puts a video named as the WAV clip, with .mp4, in the device's movies folder; the media
     * framework reads its one audio track as the clip's samples (8 kHz 16-bit mono PCM).
     */
    public static File video(File wav) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        File video = new File(dir, wav.getName().replaceFirst("\\.wav$", "") + ".mp4");
        Files.copy(wav.toPath(), video.toPath(), StandardCopyOption.REPLACE_EXISTING);
        short[] samples = Microphone.read(wav);
        ByteBuffer pcm = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        pcm.asShortBuffer().put(samples);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getAbsolutePath()),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 8000, 1), pcm.array());
        return video;
    }

    /** A picker app's answer to a pick request: the file picked. */
    public static Intent picked(File file) {
        return new Intent().setData(Uri.fromFile(file));
    }
}
