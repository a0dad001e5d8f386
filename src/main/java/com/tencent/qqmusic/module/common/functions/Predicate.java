/*
 * Test on one value; CollectionUtil.remove drops every element it accepts.
 */
package com.tencent.qqmusic.module.common.functions;

public interface Predicate<T> {
    boolean apply(T t);
}
