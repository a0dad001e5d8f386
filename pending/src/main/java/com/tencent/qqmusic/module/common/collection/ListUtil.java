/*
 * Static helpers for lists that may be null. Most methods treat a null list as empty and return a
 * default, an empty list or nothing. Tests use Predicate.apply and conversions use Func1.call.
 * firstOf, lastOf and the two-argument getItem all end in the three-argument getItem, which
 * handles ranges and null elements in one place. Methods that build a result return a new
 * ArrayList. notNull, returnNonNull and deduplicate can return the caller's own instance.
 */
package com.tencent.qqmusic.module.common.collection;

import com.android.internal.util.Predicate;
import com.tencent.qqmusic.module.common.functions.Func1;

import j.b.h0;
import j.b.i0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class ListUtil {

    public static <T> void addAll(@i0 List<T> destList, @i0 List<T> srcList) {
        if (destList == null || srcList == null) {
            return;
        }
        destList.addAll(srcList);
    }

    /** add all the element of srcList to destList if the element is not empty */
    public static <T> void addAllNonNull(List<T> destList, List<T> srcList) {
        if (srcList == null || destList == null) {
            return;
        }
        for (T t : srcList) {
            if (t != null) {
                destList.add(t);
            }
        }
    }

    /**
     * srcList must be non-null because it is iterated before any check. Since contains sees items
     * already added, duplicates inside srcList are added once: dest [a] with src [a, b, b] becomes
     * [a, b].
     */
    public static <T> void addIfNotContain(List<T> destList, List<T> srcList) {
        for (T t : srcList) {
            if (null != destList && !destList.contains(t)) {
                destList.add(t);
            }
        }
    }

    public static <T> void addIfNotNull(List<T> destList, T element) {
        if (null != destList && element != null) {
            destList.add(element);
        }
    }

    public static <T> boolean any(@h0 List<T> list, @h0 Predicate<T> predicate) {
        for (T t : list) {
            if (predicate.apply(t)) {
                return true;
            }
        }
        return false;
    }

    // 链式的快捷方法，直接创建一个ArrayList.
    public static <T> List<T> arrayList(T... data) {
        // The result is a mutable ArrayList, so it can grow, unlike a fixed-size Arrays.asList
        // view.
        List<T> list = new ArrayList<>();
        Collections.addAll(list, data);
        return list;
    }

    /**
     * Each Integer result is unboxed and added to a long, so the total can pass the int range
     * without overflow. A null result from the function throws.
     */
    public static <T> long calculate(@h0 List<T> list, Func1<T, Integer> function) {
        long sum = 0L;
        for (T t : list) {
            sum += function.call(t);
        }
        return sum;
    }

    /**
     * Calls equals on t, so t must be non-null. Null elements in the list never match.
     */
    public static <T> boolean contain(@h0 List<T> list, @h0 T t) {
        for (T item : list) {
            if (t.equals(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always returns a new mutable list, a shallow copy when there are elements.
     */
    public static <T> List<T> copy(@i0 List<T> list) {
        if (isEmpty(list)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list);
    }

    // 计算满足条件的对象个数
    public static <T> int count(@i0 List<T> list, @h0 Predicate<T> predicate) {
        if (isEmpty(list)) {
            return 0;
        }
        int result = 0;
        for (T t : list) {
            if (predicate.apply(t)) {
                result++;
            }
        }
        return result;
    }

    /** deduplication  and result in the order as before*/
    public static <T> List<T> deduplicate(@i0 List<T> list) {
        // A null or empty input comes back as the same reference. Otherwise the LinkedHashSet
        // keeps first occurrences in order: [b, a, b, c] becomes [b, a, c].
        if (isEmpty(list)) {
            return list;
        }
        return new ArrayList<>(new LinkedHashSet(list));
    }

    /**
     * Unlike lastOf, a null last element is returned as is, not replaced by defaultItem.
     */
    public static <T> T finalItem(List<T> list, T defaultItem) {
        if (isEmpty(list)) {
            return defaultItem;
        }
        return list.get(list.size() - 1);
    }

    /**
     * 集合对象过滤
     */
    @h0
    public static <T> List<T> find(@h0 List<T> list, Predicate<T> predicate) {
        // The list must be non-null. where is the variant that accepts null.
        List<T> result = new ArrayList<>();
        for (T t : list) {
            if (predicate.apply(t)) {
                result.add(t);
            }
        }
        return result;
    }

    @i0
    public static <T> T firstOf(@i0 List<T> list) {
        return firstOf(list, null);
    }

    @i0
    public static <T> T getItem(@i0 List<T> list, int position) {
        return getItem(list, position, null);
    }

    public static int getSize(@i0 List<?> list) {
        return CollectionUtil.getSize(list);
    }

    // 检索满足条件的对象
    public static <T> int index(List<T> list, Predicate<T> predicate) {
        // Returns -1 when the list is null or empty, or when no element matches.
        if (isEmpty(list)) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (predicate.apply(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isEmpty(@i0 List<?> list) {
        return list == null || list.isEmpty();
    }

    // 判断该List 的所有对象是否都是null.都是null则isObjEmpty==true
    public static boolean isObjEmpty(@i0 List<?> list) {
        if (isEmpty(list)) {
            return true;
        }
        for (Object o : list) {
            if (o != null) {
                return false;
            }
        }
        return true;
    }

    @i0
    public static <T> T lastOf(@i0 List<T> list) {
        return lastOf(list, null);
    }

    // 转换为另外一个类型的List，利用接口Func1。如果转换为null，则不会被添加到最后的List列表中去。
    @h0
    public static <S, D> List<D> map(@i0 List<S> list, @h0 Func1<S, D> action) {
        List<D> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (S s : list) {
            D d = action.call(s);
            if (d != null) {
                result.add(d);
            }
        }
        return result;
    }

    // 如果为null，则返回一个空的List。类似nvl操作。
    public static <T> List<T> notNull(@i0 List<T> list) {
        return list == null ? new ArrayList<>() : list;
    }

    public static <T> void remove(@i0 List<T> list, @h0 Predicate<T> condition) {
        if (!isEmpty(list)) {
            CollectionUtil.remove(list, condition);
        }
    }

    // 移除第一个满足条件的对象
    @i0
    public static <T> T removeFirst(@i0 List<T> list, @h0 Predicate<T> condition) {
        // The list's iterator must support remove(). A match on a null element also returns null,
        // so callers cannot tell it from no match.
        if (!isEmpty(list)) {
            Iterator<T> iterator = list.iterator();
            while (iterator.hasNext()) {
                T element = iterator.next();
                if (condition.apply(element)) {
                    iterator.remove();
                    return element;
                }
            }
        }
        return null;
    }

    // 从destList中移除所有的在source中的元素
    public static <T> void removeIfContain(@h0 List<T> destList, @h0 List<T> list) {
        // remove(Object) drops only the first equal element per entry in list: dest [a, a, b] with
        // list [a] becomes [a, b].
        for (T t : list) {
            destList.remove(t);
        }
    }

    // 从列表中移除所有的null对象
    public static <T> void removeNull(@h0 List<T> list) {
        remove(list, new Predicate<T>() {
            @Override
            public boolean apply(T item) {
                return item == null;
            }
        });
    }

    // 重置list，移除并且添加所有的对象。
    public static <T> void resetAll(@i0 List<T> list, @i0 List<T> list2) {
        // If list2 is null, list is still cleared and left empty.
        if (list == null) {
            return;
        }
        list.clear();
        addAll(list, list2);
    }

    public static <T> List<T> returnNonNull(List<T> result) {
        return result == null ? new ArrayList<T>() : result;
    }

    public static <T> List<T> singletonArrayList(T elem) {
        List<T> result = new ArrayList<>();
        result.add(elem);
        return result;
    }

    /**
     * the last part will <= minSize
     */
    public static <T> List<List<T>> split(@i0 List<T> list, int minSize) {
        // Example with 7 items and minSize 3: the first pass takes [0,3) and leaves end 4; the
        // second takes [3,6) and leaves end 1; the last takes [6,7). The result has chunks of 3, 3
        // and 1 items, each copied into its own ArrayList.
        List<List<T>> result = new ArrayList<>();
        if (isEmpty(list)) {
            return result;
        }
        int from = 0;
        int end = list.size();
        while (end > 0) {
            if (end > minSize) {
                List<T> subList = new ArrayList<>(list.subList(from, from + minSize));
                end -= minSize;
                from += minSize;
                result.add(subList);
            } else { //end <= minSize
                List<T> subList = new ArrayList<>(list.subList(from, from + end));
                result.add(subList);
                break;
            }
        }
        return result;
    }

    @h0
    public static <T> List<T> take(@h0 List<T> list, int maxSize) {
        // A maxSize above the list size is clamped. A negative maxSize makes subList throw.
        maxSize = Math.min(list.size(), maxSize);
        return new ArrayList<>(list.subList(0, maxSize));
    }

    @h0
    public static <T> List<T> where(@i0 List<T> list, @h0 Predicate<T> predicate) {
        if (isEmpty(list)) {
            return new ArrayList<>(0);
        }
        // Capacity is preset to the input size, the most items that can pass.
        List<T> result = new ArrayList<>(list.size());
        for (T t : list) {
            if (predicate.apply(t)) {
                result.add(t);
            }
        }
        return result;
    }

    /**
     * Mapped results that are null are skipped, as in map.
     */
    public static <S, D> void addAll(@i0 List<D> destList, @i0 List<S> sourceList, @h0 Func1<S, D> map) {
        if (destList == null || sourceList == null) {
            return;
        }
        for (S s : sourceList) {
            D d = map.call(s);
            if (d != null) {
                destList.add(d);
            }
        }
    }

    public static <T> T firstOf(@i0 List<T> list, T defaultItem) {
        return getItem(list, 0, defaultItem);
    }

    /**
     * Returns defaultItem for a null list, an out-of-range position, or a null element. For
     * example, [a, null] at position 1 gives defaultItem.
     */
    public static <T> T getItem(@i0 List<T> list, int position, T defaultItem) {
        if (list == null || position < 0 || position >= list.size()) {
            return defaultItem;
        }
        T t = list.get(position);
        if (t == null) {
            return defaultItem;
        }
        return t;
    }

    /** 注意:当列表中只有一项时，列表中的第一项等于最后一项，所以index == 0时第一项和最后一项都调用本方法不会出现问题。*/
    public static <T> T lastOf(@i0 List<T> list, T defaultItem) {
        // A null last element also falls back to defaultItem, through getItem.
        return getItem(list, getSize(list) - 1, defaultItem);
    }

    // 移除第一个满足equals条件的对象
    public static <T> void remove(@i0 List<T> list, @i0 T item) {
        if (isEmpty(list) || item == null) {
            return;
        }
        // findItem is the list's own element equal to item. list.remove then removes the first
        // element equal to it, so only one occurrence goes.
        T findItem = null;
        for (T t : list) {
            if (item.equals(t)) {
                findItem = t;
                break;
            }
        }
        if (findItem != null) {
            list.remove(findItem);
        }
    }

    public static <T> void addIfNotContain(List<T> list, T value) {
        if (list != null && !list.contains(value)) {
            list.add(value);
        }
    }

    /**
     * pos must be within 0..size, or add(int, T) throws.
     */
    public static <T> void addIfNotContain(List<T> list, int pos, T value) {
        if (list != null && !list.contains(value)) {
            list.add(pos, value);
        }
    }

}
