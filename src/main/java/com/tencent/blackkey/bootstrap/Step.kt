/*
 * Wraps one startup step as a Completable identified by id, together with the steps it depends on.
 */
package com.tencent.blackkey.bootstrap

import io.reactivex.Completable

/**
 * 启动任务封装类
 *
 * 一个最简单的启动任务应该有一个标记，和具体执行的内容
 *
 * 可以通过传入yourBlock()来执行
 * 或是直接通过Completable来执行
 */
class Step(
        val id: String,
        val block: Completable,
        vararg val dependencies: Step
) {
    constructor(id: String, block: () -> Unit, vararg dependencies: Step) : this(id, Completable.fromCallable {
        block()
    }, *dependencies)

    /**
     * Emits id once block completes, and start collects these ids as its output.
     */
    val single by lazy { block.toSingleDefault(id) }

    /**
     * Equality uses id only, so two steps with the same id are equal even if their blocks differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Step
        return id == other.id
    }

    override fun hashCode(): Int = id.hashCode()
    override fun toString(): String = id
}
