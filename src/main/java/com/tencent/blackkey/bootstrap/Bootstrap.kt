/*
 * Runs startup steps in dependency order and returns one Observable of the ids of finished steps.
 * start builds rounds from the graph's roots: the steps within a round run merged, and each round
 * waits for the previous one to finish.
 */
package com.tencent.blackkey.bootstrap

import io.reactivex.Observable

/**
 * 启动任务管理类
 * 无论用什么样的次序添加任务，都会按照「任务间的先后关系」依次执行启动任务。
 * 若任务不存在先后关系，则尝试同时执行启动，无法保证执行结果的先后顺序关系。
 *
 * 「dag」即 directed acyclic graph。
 */
class Bootstrap {

    private var started = false
    private val dag = DAG()

    fun start(): Observable<String> {
        if (started) {
            throw IllegalStateException("A bootstrap can't be started more than once!")
        }

        started = true
        var o: Observable<String> = Observable.empty()
        // This loop only builds the chain; no step runs until the returned Observable is
        // subscribed.
        while (dag.roots.isNotEmpty()) {
            o = o.concatWith(Observable.merge(dag.roots.map { (it as Step).single.toObservable() }))
            dag.roots.forEach { dag.removeNodeEdges(it) }
        }
        return o
    }

    /**
     * 添加一个启动任务
     * 其实本质逻辑就是将依赖的任务都加到dag里，无论任务的前置标记的次序是如何的。
     */
    fun addStep(step: Step) {
        addStepInternal(step)
    }

    /**
     * 将所有前置都加到图里，无论任务的前置标记的次序是如何的。
     */
    private fun addStepInternal(step: Step) {
        // Dependencies are added before the step itself, so the order in which they are listed
        // does not matter.
        step.dependencies.forEach { addStepInternal(it) }
        dag.addNode(step)
        step.dependencies.forEach {
            if (!dag.addEdge(it, step)) {
                dag.removeNodeEdges(step)
                throw IllegalArgumentException("failed to add step!")
            }
        }
    }
}
