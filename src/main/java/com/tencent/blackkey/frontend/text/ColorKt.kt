@file:JvmName("ColorKt")

package com.tencent.blackkey.frontend.text

/**
 * Drops the alpha byte: 0xFF336699 gives "ff336699", then "#336699".
 */
fun String.color(colorInt: Int) =
    "<font color=\"" + "#" + Integer.toHexString(colorInt).substring(2) + "\">$this</font>"
