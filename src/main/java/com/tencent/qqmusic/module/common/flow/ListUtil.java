/*
 * Static helpers for java.util.List that filter, search, map, copy, split, deduplicate and edit
 * lists, many of them treating a null list like an empty one. Reading helpers such as where, map,
 * take, split and copy build new ArrayList results and leave the source's structure untouched,
 * while the add, reset and remove helpers change the list passed in. Position lookups (firstOf,
 * lastOf and both getItem forms) route through the three-argument getItem, which falls back to a
 * default for a null list, an out-of-range position or a null element. Several helpers (any,
 * contain, take, find, calculate, removeIfContain) iterate or size their argument directly and
 * need a non-null list.
 */
package com.tencent.qqmusic.module.common.flow;

import com.tencent.qqmusic.module.common.functions.Func1;
import com.tencent.qqmusic.module.common.functions.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * List的工具类
 *
 */
public class ListUtil {

    /**
     * Returns a presized ArrayList holding the matches in source order; a null or empty source
     * yields a new empty list without calling condition.
     */
    public static <T> List<T> where(List<T> source, Predicate<T> condition) {
        if(isEmpty(source)){
            return new ArrayList<T>(0);
        }
        List<T> result = new ArrayList<T>(source.size());
        for (Iterator<T> iterator = source.iterator(); iterator.hasNext(); ) {
            T temp = iterator.next();
            if (condition.apply(temp)) {
                result.add(temp);
            }
        }
        return result;
    }

    /**
     * Stops at the first match; source must be non-null since it is iterated without a check.
     */
    public static <T> boolean any(List<T> source, Predicate<T> condition) {
        for (Iterator<T> iterator = source.iterator(); iterator.hasNext(); ) {
            T temp = iterator.next();
            if (condition.apply(temp)) {
                return true;
            }
        }
        return false;
    }

    public static <T> boolean contain(List<T> source, T item) {
        for (Iterator<T> iterator = source.iterator(); iterator.hasNext(); ) {
            T temp = iterator.next();
            // item must be non-null because equals is called on it; a null element in source is
            // just not equal.
            if (item.equals(temp)) {
                return true;
            }
        }
        return false;
    }

    public static <T> int count(List<T> source, Predicate<T> condition) {
        if (isEmpty(source)) {
            return 0;
        }
        int result = 0;
        for (Iterator<T> iterator = source.iterator(); iterator.hasNext(); ) {
            T temp = iterator.next();
            if (condition.apply(temp)) {
                result++;
            }
        }
        return result;
    }

    public static <T> List<T> take(List<T> source, int count) {
        // Clamps count to the list size, e.g. 5 elements and count 10 take all 5; a negative count
        // makes subList throw.
        count = Math.min(source.size(), count);
        // Copying the subList gives an independent list, so later structural changes to source do
        // not reach the result.
        return new ArrayList<T>(source.subList(0, count));
    }

    public static <T, K> List<K> map(List<T> source, Func1<T, K> mapper) {
        List<K> result = new ArrayList<K>();
        if (source == null) {
            return result;
        }
        for (Iterator<T> iterator = source.iterator(); iterator.hasNext(); ) {
            K mapResult = mapper.call(iterator.next());
            // Null mapper results are dropped, so mapping [a, b, c] where b maps to null gives two
            // entries.
            if (mapResult != null) {
                result.add(mapResult);
            }
        }
        return result;
    }

    public static boolean isEmpty(List<?> source) {
        return source == null || source.isEmpty();
    }

    /**
     * True for null, empty, or a list whose every element is null such as [null, null]; one
     * non-null element makes it false.
     */
    public static boolean isObjEmpty(List<?> source) {
        if (isEmpty(source)) {
            return true;
        }
        for (Object obj : source) {
            if (obj != null) {
                return false;
            }
        }
        return true;
    }

    public static int getSize(List<?> source) {
        return CollectionUtil.getSize(source);
    }

    /**
     * 安全得取出对应位置上的值，自定义默认值
     *
     * @param source   数据源
     * @param position 位置
     * @param def 默认值
     * @param <T>      数据的类型
     * @return 获取到的值
     */
    public static <T> T getItem(List<T> source, int position, T def) {
        // position must fall in 0..size-1, otherwise def comes back; a stored null is also
        // replaced by def, so callers cannot tell a null element from a missing one.
        if (source == null || position < 0 || position >= source.size()) {
            return def;
        }
        T result = source.get(position);
        return result == null ? def : result;
    }

    /**
     * 获取对应位置的数据，取不到为空，需要注意下游判null<p></p>
     * WARNNING: 尽量不要使用此方法
     *
     * @param source   数据源
     * @param position 位置
     * @param <T>      数据的类型
     * @return 获取到的值
     */
    public static <T> T getItem(List<T> source, int position) {
        return getItem(source, position, null);
    }

    public static <T> void addIfNotNull(List<T> addTo, T addFrom) {
        if (addTo != null && addFrom != null) {
            addTo.add(addFrom);
        }
    }

    public static <T> void addIfNotContain(List<T> addTo, List<T> addFrom) {
        // addFrom must be non-null; each element is checked against addTo as it grows, so
        // duplicates inside addFrom are added only once.
        for (T obj : addFrom) {
            if (addTo != null && !addTo.contains(obj)) {
                addTo.add(obj);
            }
        }
    }

    public static <T> void addIfNotContain(List<T> addTo, T addFrom) {
        if (addTo != null && !addTo.contains(addFrom)) {
            addTo.add(addFrom);
        }
    }

    /**
     * index must lie within 0..size of addTo, or List.add throws.
     */
    public static <T> void addIfNotContain(List<T> addTo, int index, T addFrom) {
        if (addTo != null && !addTo.contains(addFrom)) {
            addTo.add(index, addFrom);
        }
    }

    public static <T> void addAll(List<T> addTo, List<T> addFrom) {
        if (addTo != null && addFrom != null) {
            addTo.addAll(addFrom);
        }
    }

    public static <T, K> void addAll(List<T> addTo, List<K> addFrom, Func1<K, T> addFromMapper) {
        if (addTo != null && addFrom != null) {
            // Each source element goes through addFromMapper and null mapped results are skipped;
            // a null addTo or addFrom makes this a no-op.
            for (K addFromObj : addFrom) {
                T addToObj = addFromMapper.call(addFromObj);
                if (addToObj != null) {
                    addTo.add(addToObj);
                }
            }
        }
    }

    public static <T> void resetAll(List<T> list, List<T> newData) {
        if (list != null) {
            // The list is cleared before newData is checked, so a null newData leaves it empty.
            list.clear();
            addAll(list, newData);
        }
    }

    /**
     * Returns a mutable ArrayList with exactly one element, which may be null.
     */
    public static <T> List<T> singletonArrayList(T o) {
        List<T> result = new ArrayList<T>();
        result.add(o);
        return result;
    }

    /**
     * 获取第一个数据，安全
     *
     * @param source 数据源
     * @param <T>    数据类型
     * @return 获取到的值
     */
    public static <T> T firstOf(List<T> source) {
        return firstOf(source, null);
    }

    /**
     * 获取第一个元素，安全，自定义默认值
     *
     * @param source 数据源
     * @param def    默认值
     * @param <T>    数据类型
     * @return 获取到的值
     */
    public static <T> T firstOf(List<T> source, T def) {
        return getItem(source, 0, def);
    }

    /**
     * 获取最后一个值，安全
     *
     * @param source 数据源
     * @param <T>    数据类型
     * @return 获取到的值
     */
    public static <T> T lastOf(List<T> source) {
        return lastOf(source, null);
    }

    /**
     * 获取最后一个数据，安全，自定义默认值
     *
     * @param source 数据源
     * @param def    默认值
     * @param <T>    数据类型
     * @return 获取到的数据
     */
    public static <T> T lastOf(List<T> source, T def) {
        // Position is size minus one, e.g. 3 elements give position 2; a null last element returns
        // def, unlike finalItem.
        return getItem(source, getSize(source) - 1, def);
    }

    /**
     * 过滤List中的某些值
     *
     * @param source 数据源
     * @param filter 过滤器
     * @param <T>    数据类型
     */
    public static <T> void remove(List<T> source, Predicate<T> filter) {
        if (!isEmpty(source)) {
            CollectionUtil.remove(source, filter);
        }
    }

    /**
     * 移除第一个匹配到的值，返回被移除的值
     *
     * @param source 数据源
     * @param filter 过滤器
     * @param <T>    数据类型
     * @return 被移除的值
     */
    public static <T> T removeFirst(List<T> source, Predicate<T> filter) {
        // Returns the removed element, or null when nothing matched, so a removed null element
        // looks the same as no match; removal goes through the iterator, which the list must
        // support.
        if (!isEmpty(source)) {
            for (Iterator<T> iterator = source.iterator(); iterator.hasNext();) {
                T item = iterator.next();
                if (filter.apply(item)) {
                    iterator.remove();
                    return item;
                }
            }
        }
        return null;
    }

    public static <T> void remove(List<T> source, T element) {
        if (isEmpty(source) || element == null) {
            return;
        }
        // Finds the first element equal to element, then removes it with List.remove(Object), so
        // only one occurrence goes; a null element argument is ignored.
        T target = null;
        for (T tmp : source) {
            if (element.equals(tmp)) {
                target = tmp;
                break;
            }
        }
        if (target != null) {
            source.remove(target);
        }
    }

    /**
     * remove
     *
     * @param source 要从中删除的list
     * @param basis  基准list
     * @param <T>    数据类型
     */
    public static <T> void removeIfContain(List<T> source, List<T> basis) {
        // Each basis element removes at most one matching occurrence, e.g. source [a, a, b] with
        // basis [a] leaves [a, b]; both lists must be non-null.
        for (T removeObject : basis) {
            source.remove(removeObject);
        }
    }

    public static <T> void removeNull(List<T> source) {
        // Delegates to the predicate overload, so null removal follows CollectionUtil.remove and
        // is skipped for a null or empty list.
        remove(source, new Predicate<T>() {
            @Override
            public boolean apply(T data) {
                return data == null;
            }
        });
    }

    /**
     * 把集合分块
     *
     * @param source 数据源
     * @param size   每块的大小
     * @param <T>    数据类型
     * @return 结果集合
     */
    public static <T> List<List<T>> split(List<T> source, int size) {
        List<List<T>> result = new ArrayList<List<T>>();
        if (isEmpty(source)) {
            return result;
        }
        int sourceSize = source.size();
        int index = 0;
        // Cuts full chunks while more than size items remain, then puts the rest in a last chunk:
        // 7 items with size 3 give chunks of 3, 3 and 1, each a copy; size is expected to be
        // positive so that every pass shrinks sourceSize.
        while (sourceSize > 0) {
            if (sourceSize > size) {
                List<T> list = new ArrayList<T>(source.subList(index, index + size));
                index += size;
                sourceSize -= size;
                result.add(list);
            } else {
                List<T> list = new ArrayList<T>(source.subList(index, index + sourceSize));
                sourceSize = 0;
                result.add(list);
            }
        }
        return result;
    }

    /**
     * 对集合去重(保持原有顺序)
     *
     * @param list 数据源
     * @param <T>  数据类型
     * @return 结果集合
     */
    public static <T> List<T> deduplicate(List<T> list) {
        // Null or empty input comes back as the same instance, not a new list.
        if (isEmpty(list)) {
            return list;
        }
        // LinkedHashSet keeps first occurrences in order using equals and hashCode, e.g. [a, b, a,
        // c] gives [a, b, c].
        return new ArrayList<T>(new LinkedHashSet<T>(list));
    }

    /**
     * 复制一个list，区别于{{@link #resetAll(List, List)} 和 {{@link #addAll(List, List)}
     * 这个方法会在复制之前先判断存不存在目标数据
     *
     * @param src 数据源
     * @param <T> 数据类型
     * @return 新的集合对象
     */
    public static <T> List<T> copy(List<T> src) {
        if (isEmpty(src)) {
            return new ArrayList<T>();
        }
        // A shallow copy: a new ArrayList whose elements are shared with src.
        return new ArrayList<T>(src);
    }

    public static <T> List<T> notNull(List<T> src) {
        // Returns src itself when non-null, so writes through the result change src.
        return src == null ? new ArrayList<T>() : src;
    }

    public static <T> List<T> arrayList(T... objs) {
        ArrayList<T> list = new ArrayList<T>();
        // Null elements among objs are kept in the list.
        Collections.addAll(list, objs);
        return list;
    }

    /**
     * 永远不返回null
     */
    public static <T> List<T> returnNonNull(List<T> value) {
        return value == null ? new ArrayList<T>() : value;
    }

    public static <T> void addAllNonNull(List<T> addTo, List<T> addFrom) {
        if (addTo == null || addFrom == null) {
            return;
        }
        for (T o : addFrom) {
            // Null entries of addFrom are skipped; the rest are appended in order.
            if (o != null) {
                addTo.add(o);
            }
        }
    }

    public static <T> T finalItem(List<T> src, T def) {
        if (isEmpty(src)) {
            return def;
        } else {
            // Returns the last element even when it is null, unlike lastOf, which substitutes def.
            return src.get(src.size() - 1);
        }
    }

    /**
     * 查询List匹配到条件的index
     */
    public static <T> int index(List<T> source, Predicate<T> condition) {
        if (isEmpty(source)) {
            return -1;
        }
        // Walks by get(i) and returns the first matching index, or -1 when none matches.
        for (int i = 0; i < source.size(); i++) {
            if (condition.apply(source.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 查询List匹配到条件的所有元素
     */
    public static <T> List<T> find(List<T> source, Predicate<T> condition) {
        // Same result as where, but source must be non-null and the result list is not presized.
        List<T> result = new ArrayList<T>();
        for (T element : source) {
            if (condition.apply(element)) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * 计算一个列表的值作为结果
     */
    public static <T> long calculate(List<T> list, Func1<T, Integer> calculator) {
        long ret = 0;
        for(T item : list) {
            // Sums into a long so totals past the int range are kept; list must be non-null, and
            // calculator must not return null since unboxing it would throw.
            ret += calculator.call(item);
        }
        return ret;
    }
}
