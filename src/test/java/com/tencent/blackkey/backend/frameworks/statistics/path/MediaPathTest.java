package com.tencent.blackkey.backend.frameworks.statistics.path;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * The media path a play request carries: the pages' node ids, flattened; and the extra info's
 * "regex://expression@replacement" updates.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPathTest {

    private static MediaPathNode node(int id, MediaPathNode... children) {
        return new MediaPathNode(Arrays.asList(children), id);
    }

    @Test
    public void flattenKeepsNonZeroIdsDepthFirstAndSurvivesAParcel() {
        // a page without an id still leads to its children; an empty page without an id is dropped
        MediaPath path = new MediaPath(Arrays.asList(
                node(1, node(0, node(3)), node(0), node(2)),
                node(0),
                node(4)));
        assertEquals(Arrays.asList(1, 3, 2, 4), path.flatten());

        Parcel parcel = Parcel.obtain();
        path.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MediaPath read = (MediaPath) MediaPath.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(Arrays.asList(1, 3, 2, 4), read.flatten());
        assertEquals(Collections.emptyList(), new MediaPath().flatten());
    }

    @Test
    public void regexUpdatesReplaceInTheOldValueOthersReplaceIt() {
        assertEquals("song-X-X", ExtraInfo.setOrReplace("song-12-7", "regex://\\d+@X"));
        // no old value: the update text stands as it is
        assertEquals("regex://\\d+@X", ExtraInfo.setOrReplace(null, "regex://\\d+@X"));
        assertEquals("new", ExtraInfo.setOrReplace("old", "new"));
        // an expression that does not compile leaves the old value
        assertEquals("old", ExtraInfo.setOrReplace("old", "regex://(@X"));
    }

    @Test
    public void aRegexUpdateWithoutReplacementLeavesTheOldValue() {
        assertEquals("song-12", ExtraInfo.setOrReplace("song-12", "regex://\\d+"));
    }
}
