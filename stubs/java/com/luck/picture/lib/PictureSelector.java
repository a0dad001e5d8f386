// Stand-in for the outside PictureSelector library (not served): the result reading that the scan
// page calls, over the system picker's answer (the picked item's content address and its type).
package com.luck.picture.lib;

import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private PictureSelector() {
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        Uri uri = data != null ? data.getData() : null;
        if (uri != null) {
            LocalMedia media = new LocalMedia();
            media.path = uri.toString();
            media.mimeType = data.getType() != null ? data.getType() : "";
            result.add(media);
        }
        return result;
    }
}
