/*
 * Feeds six hand-built entries through SearchResponse.fromJson, then filterInvalidResult, then
 * SearchResultMapper.fromSearchResponse, and checks which entries remain. The entries with id 0,
 * an empty title, no title or no song are dropped, leaving songs 1003 and 1001 in their original
 * order.
 */
package com.tencent.qqmusicrecognition.bussiness.search;

import static org.junit.Assert.assertEquals;

import com.tencent.qqmusiccommon.util.parser.JsonHelper;
import com.tencent.qqmusicrecognition.common.GsonResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A search page keeps only the entries with a song, a song id and a song name, in their order. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultMapperTest {

    @Test
    public void entriesWithoutSongIdOrNameAreDropped() {
        GsonResponse response = new GsonResponse();
        response.data = JsonHelper.parseJsonObject("{\"list\":["
                + "{\"song\":{\"id\":1003,\"title\":\"Slow River\",\"singer\":[{\"id\":503,\"name\":\"Ana Ortiz\"}]},\"tag\":\"a slow river\"},"
                + "{\"song\":{\"id\":0,\"title\":\"No Id\"}},"
                + "{\"song\":{\"id\":1004,\"title\":\"\"}},"
                + "{\"song\":{\"id\":1005}},"
                + "{\"tag\":\"no song\"},"
                + "{\"song\":{\"id\":1001,\"title\":\"Harbour Lights\"}}]}");

        // Filtering runs on the parsed response before mapping, so the mapper receives only the
        // two valid entries.
        List<SearchResult> results = SearchResultMapper.fromSearchResponse(
                SearchResultMapper.filterInvalidResult(SearchResponse.fromJson(response)));

        assertEquals(2, results.size());
        assertEquals(1003, results.get(0).song.songId);
        assertEquals("Slow River", results.get(0).song.name);
        // The entry-level tag is carried into the result next to its song, not into the song
        // itself.
        assertEquals("a slow river", results.get(0).tag);
        assertEquals(1001, results.get(1).song.songId);
    }
}
