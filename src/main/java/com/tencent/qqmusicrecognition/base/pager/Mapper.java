/*
 * Converts one IN value to an OUT value and can be written as a lambda.
 */
package com.tencent.qqmusicrecognition.base.pager;

public interface Mapper<IN, OUT> {
    public OUT map(IN input);
}
