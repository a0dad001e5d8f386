package com.tencent.qqmusic.innovation.common.util;

import java.util.LinkedHashMap;

public final class TitledIndexMap {
    public String title;// 标题
    /**
     * LinkedHashMap keeps the indices in insertion order.
     */
    public LinkedHashMap<Integer, String> indexedValues;
}
