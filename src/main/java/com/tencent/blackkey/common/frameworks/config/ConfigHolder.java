/*
 * Holds one parsed view of a config value with an atomic reference count. parse runs the parser on
 * the input plus outClass and replaces data; a null parser leaves data as is. BasicConfig reads
 * and writes data under its map lock.
 */
package com.tencent.blackkey.common.frameworks.config;

import com.tencent.blackkey.common.log.Logger;

import io.reactivex.functions.BiFunction;

import java.util.concurrent.atomic.AtomicInteger;

public final class ConfigHolder<IN, OUT> {
    private final Class<OUT> outClass;
    private final BiFunction<IN, Class<OUT>, OUT> parser;
    private final AtomicInteger refCounter;
    private OUT data;

    public OUT getData() {
        return data;
    }

    public ConfigHolder(Class<OUT> outClass, OUT def, BiFunction<IN, Class<OUT>, OUT> parser) {
        this.outClass = outClass;
        this.parser = parser;
        this.refCounter = new AtomicInteger(0);
        data = def;
    }

    /**
     * A throwing parser is logged and the previous data stays in place.
     */
    public void parse(IN in) {
        if (parser == null) {
            return;
        }
        try {
            data = parser.apply(in, outClass);
        } catch (Throwable th) {
            Logger.Companion.error("ConfigHolder", th, "failed to parse config");
        }
    }

    public int incRef() {
        return refCounter.incrementAndGet();
    }

    public int decRef() {
        return refCounter.decrementAndGet();
    }

    /**
     * True after as many decRef calls as incRef calls.
     */
    public boolean noRef() {
        return refCounter.get() == 0;
    }
}
