/*
 * Null-tolerant helpers for Maps. The positional lookups walk the map's own iteration order, so
 * their results depend on the map type: insertion order for LinkedHashMap, no defined order for
 * HashMap. putMapInList groups values into a list for each key, creating the list for a new key.
 */
package com.tencent.qqmusic.module.common.collection;

import com.android.internal.util.Predicate;

import j.b.h0;
import j.b.i0;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MapUtil {
    @i0
    public static <K, V> V get(@i0 Map<K, V> map, @i0 K key) {
        // A key mapped to null and a missing key both return null.
        if (map == null || !map.containsKey(key)) {
            return null;
        }
        return map.get(key);
    }

    @i0
    public static <K> K indexOfKey(@i0 Map<K, ?> map, int index) {
        if (map == null) {
            return null;
        }
        int i = 0;
        for (K key : map.keySet()) {
            if (index == i++) {
                return key;
            }
        }
        return null;
    }

    @i0
    public static <V> V indexOfValue(@i0 Map<?, V> map, int index) {
        if (map == null) {
            return null;
        }
        int i = 0;
        for (V value : map.values()) {
            if (index == i++) {
                return value;
            }
        }
        return null;
    }

    public static boolean isEmpty(@i0 Map map) {
        return map == null || map.isEmpty();
    }

    // 将value添加到key对应的列表中，列表不存在时新建
    public static <K, V> void putMapInList(@i0 Map<K, List<V>> map, @h0 K k, @h0 V v) {
        if (map == null) {
            return;
        }
        // An existing list must be non-null and mutable. A key mapped to null makes valueList.add
        // throw.
        if (map.containsKey(k)) {
            List<V> valueList = map.get(k);
            valueList.add(v);
        } else {
            List<V> newList = new ArrayList<>(ListUtil.singletonArrayList(v));
            map.put(k, newList);
        }
    }

    // 只要Map的key不在就可以放入新的Key-value
    public static <K, V> void putNotContain(@i0 Map<K, V> map, @i0 K key, @h0 V value) {
        // A key already present is never overwritten, even if it maps to null.
        if (map != null && !map.containsKey(key)) {
            map.put(key, value);
        }
    }

    // 删除Map中符合条件的所有键值对
    public static <K, V> void remove(@h0 Map<K, V> map, @h0 Predicate<Map.Entry<K, V>> condition) {
        CollectionUtil.remove(map.entrySet(), condition);
    }

    public static int size(@i0 Map map) {
        return map == null ? 0 : map.size();
    }
}
