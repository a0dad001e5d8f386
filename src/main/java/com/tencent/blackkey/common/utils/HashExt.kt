package com.tencent.blackkey.common.utils

/** The lower-case hex MD5 of the string's UTF-8 bytes. */
fun String.toMD5(): String = HashUtils.toMD5(this)
