/*
 * Static helpers that turn search CGI replies into app objects: suggestion items into their text
 * strings, and search entries into SearchResult songs. filterInvalidResult replaces the response's
 * list and returns the same object.
 */
package com.tencent.qqmusicrecognition.bussiness.search;

import com.tencent.component.song.Song;
import com.tencent.component.song.SongInfo;
import com.tencent.component.song.SongMapper;
import com.tencent.component.song.definition.SongType;
import com.tencent.component.song.remotesource.entity.SongInfoGson;

import java.util.ArrayList;
import java.util.List;

final class SearchResultMapper {
    private SearchResultMapper() {
    }

    /**
     * Keeps the order of the items and adds one string per item, null texts included.
     */
    public static List<String> fromSmartSearchModuleItemArray(SmartSearchResponse it) {
        List<String> list = new ArrayList<>();
        for (SmartSearchItem item : it.items) {
            list.add(item.text);
        }
        return list;
    }

    /** Drops the entries without a song, a song id or a song name. */
    public static SearchResponse filterInvalidResult(SearchResponse response) {
        List<SearchResponse.SearchItem> valid = new ArrayList<>();
        for (SearchResponse.SearchItem item : response.list) {
            if (item != null && item.song != null && item.song.id > 0
                    && item.song.title != null && !item.song.title.isEmpty()) {
                valid.add(item);
            }
        }
        // The input response is changed in place rather than copied.
        response.list = valid;
        return response;
    }

    public static List<SearchResult> fromSearchResponse(SearchResponse response) {
        List<SearchResult> list = new ArrayList<>();
        for (SearchResponse.SearchItem item : response.list) {
            SongInfoGson entity = item.song;
            SongType type = SongType.of(entity.type);
            // The song key comes from SongInfo.computeKey of the id and type, and SongMapper fills
            // the other fields from the entity. The item's tag travels alongside the song.
            Song song = SongMapper.fill(new Song(SongInfo.computeKey(entity.id, type), entity.id, type), entity);
            list.add(new SearchResult(song, item.tag));
        }
        return list;
    }
}
