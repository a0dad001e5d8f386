package com.tencent.blackkey.common.utils

import kotlin.random.Random

/** Random numbers for names and sampling. */
object RandomUtil {
    /** A number from [from] (inclusive) to [until] (exclusive). */
    @JvmStatic
    fun nextInt(from: Int, until: Int): Int = Random.nextInt(from, until)
}
