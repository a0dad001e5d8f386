@file:JvmName("ColorKt")

package com.tencent.blackkey.frontend.text

/**
 * Drops the alpha byte: 0xFF336699 gives "ff336699", then "#336699".
 */
fun String.color(colorInt: Int) =
    "<font color=\"" + "#" + Integer.toHexString(colorInt).substring(2) + "\">$this</font>"

/**
 * The color with its alpha set from a 0..1 fraction: 0.5 over opaque black gives 0x7F000000.
 */
fun colorWithAlpha(color: Int, alpha: Float): Int = ((alpha * 255).toInt() shl 24) or (color and 0xFFFFFF)
