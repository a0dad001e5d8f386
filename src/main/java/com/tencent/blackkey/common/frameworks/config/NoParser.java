/*
 * Pass-through parser that returns its input unchanged, ignoring the target class.
 */
package com.tencent.blackkey.common.frameworks.config;

import io.reactivex.functions.BiFunction;

/**
 * 不做任何解析，将传入的对象原样返回。
 */
public final class NoParser<OUT> implements BiFunction<OUT, Class<OUT>, OUT> {
    @Override
    public final OUT apply(OUT json, Class<OUT> outClass) {
        return json;
    }
}
