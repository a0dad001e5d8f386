// Stand-in for PictureSelector 2.x (the media picker library, which no registry here serves): reads
// the pick that the system's content picker answered (ActivityLauncher.openMediaPicker and the scan
// page start it): the picked item's content address and its type.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private PictureSelector() {
    }

    /** The picked files of a picker's answer: its one content address, empty without one. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data != null && data.getData() != null) {
            LocalMedia media = new LocalMedia(data.getData().toString(), true);
            media.mimeType = data.getType() != null ? data.getType() : "";
            result.add(media);
        }
        return result;
    }
}
