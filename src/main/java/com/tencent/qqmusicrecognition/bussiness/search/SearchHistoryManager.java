/*
 * Keeps an in-memory list of search keys, newest first, filled once from the key_search_history
 * preference when the class initializes. The list is written back as JSON after every change.
 * onSearched moves a key to the front and clear empties the list. getSearchHistory returns at most
 * ten entries, while the stored list itself is never trimmed.
 */
package com.tencent.qqmusicrecognition.bussiness.search;

import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusiccommon.util.parser.JsonHelper;
import com.tencent.qqmusicrecognition.preference.GoodGuidePrefs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Process-wide search history, stored as a JSON string list under key_search_history. Every public
 * method locks the class.
 */
public final class SearchHistoryManager {
    public static final SearchHistoryManager INSTANCE = new SearchHistoryManager();
    private static final List<String> mHistory;

    private SearchHistoryManager() {
    }

    static {
        List<String> arrayList = new ArrayList<>();
        mHistory = arrayList;
        String string = GoodGuidePrefs.getString("key_search_history", "");
        CharSequence charSequence = string;
        // A missing or empty preference value leaves the history empty, and so does a value that
        // parses to null.
        if (!(charSequence == null || charSequence.length() == 0)) {
            TypeToken<?> parameterized = TypeToken.getParameterized((Type) List.class, (Type) String.class);
            List list = (List) JsonHelper.safeFromJsonType(string, parameterized.getType());
            if (list != null) {
                arrayList.addAll(list);
            }
        }
    }

    private static void saveToDisk() {
        String json = JsonHelper.toJson(mHistory);
        GoodGuidePrefs.putString("key_search_history", json);
    }

    public static synchronized void onSearched(String searchKey) {
        CharSequence charSequence = searchKey;
        if (charSequence == null || charSequence.length() == 0) {
            return;
        }
        // Removing before inserting keeps each key once: searching "a", "b", "a" leaves ["a",
        // "b"].
        mHistory.remove(searchKey);
        mHistory.add(0, searchKey);
        saveToDisk();
    }

    public static synchronized List<String> getSearchHistory() {
        // Callers get a snapshot of up to ten entries, never mHistory itself, so they can't change
        // the shared list or see later edits.
        return CollectionsKt.take((Iterable) new ArrayList(mHistory), 10);
    }

    public static synchronized void clear() {
        mHistory.clear();
        saveToDisk();
    }

    public static synchronized boolean isExist(String searchKey) {
        return mHistory.contains(searchKey);
    }
}
