/*
 * Null-tolerant Map helpers: positional access to keys or values, size and emptiness checks,
 * guarded get and put, a map of lists, and removal of entries by predicate.
 */
package com.tencent.qqmusic.module.common.flow;

import com.tencent.qqmusic.module.common.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MapUtil {

    /**
     * 取出map中所有的Value，取出第index个
     */
    public static <V> V indexOfValue(Map<?, V> map, int index) {
        if (null == map) {
            return null;
        }
        // Counts through the map's own iteration order, which HashMap does not fix; a negative or
        // too-large index gives null.
        int i = 0;
        for (V value : map.values()) {
            if (index == i++) {
                return value;
            }
        }

        return null;
    }

    /**
     * 取出map中所有的key，取出第index个
     */
    public static <K> K indexOfKey(Map<K, ?> map, int index) {
        if (null == map) {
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

    /**
     * 安全的判断Map是不是空, true if map == null or empty
     */
    public static boolean isEmpty(Map map) {
        return null == map || map.isEmpty();
    }

    /**
     * 安全的获取Map的size
     */
    public static int size(Map map) {
        return null == map ? 0 : map.size();
    }

    /**
     * 安全的获取Map存的对应Key的值
     *
     * @return null if not exists
     */
    public static <T, V> V get(Map<T, V> map, T key) {
        // A missing key and a key mapped to null both give null.
        return null == map || !map.containsKey(key) ? null : map.get(key);
    }

    /**
     * 如果不存在才放入Map
     */
    public static <K, V> void putNotContain(Map<K, V> map, K key, V value) {
        // A key already mapped, even to null, is left unchanged.
        if (null == map || map.containsKey(key)) {
            return;
        }
        map.put(key, value);
    }

    @SuppressWarnings("unused")
    public static <K, V> void putMapInList(Map<K, List<V>> map, K key, V value) {
        if (null == map) {
            return;
        }
        // An existing key must hold a non-null list; a new key gets a fresh mutable list holding
        // value.
        if (map.containsKey(key)) {
            map.get(key).add(value);
        } else {
            map.put(key, new ArrayList<V>(ListUtil.singletonArrayList(value)));
        }
    }

    public static <K, V> void remove(Map<K, V> map, Predicate<Map.Entry<K, V>> predicate) {
        // entrySet is a view backed by the map, so entries removed through it disappear from the
        // map.
        CollectionUtil.remove(map.entrySet(), predicate);
    }
}
