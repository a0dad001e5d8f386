package com.tencent.qqmusicrecognition.bussiness.search;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

final class SearchResultMapper<T, R> implements Function {
    public static final SearchResultMapper INSTANCE = new SearchResultMapper();

    @Override
    public final Object apply(Object value) {
        // Keeps item order; an empty items list gives an empty list, while a null one throws.
        SmartSearchResponse it = (SmartSearchResponse) value;
        List list = new ArrayList();
        for (SmartSearchItem item : it.items) {
            list.add(item.text);
        }
        return list;
    }
}
