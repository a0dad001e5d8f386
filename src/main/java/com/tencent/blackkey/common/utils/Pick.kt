@file:JvmName("PickKt")

package com.tencent.blackkey.common.utils

/**
 * [ifTrue] when the receiver is true, else [ifFalse].
 */
fun <T> Boolean.pick(ifTrue: T, ifFalse: T): T = if (this) ifTrue else ifFalse
