/*
 * Contract for turning a value into bytes and back.
 */
package com.tencent.blackkey.common.frameworks.store.file.trans;

public interface ITransform<T> {

    byte[] serialize(T value);

    T deserialize(byte[] bytes);

}
