@file:JvmName("ColorKt")

package com.tencent.blackkey.frontend.text

/**
 * Drops the alpha byte and keeps six hex digits: 0xFF336699 gives "#336699", 0x336699 too.
 */
fun String.color(colorInt: Int) =
    "<font color=\"" + "#" + "%06x".format(colorInt and 0xFFFFFF) + "\">$this</font>"

/**
 * The color with its alpha set from a 0..1 fraction: 0.5 over opaque black gives 0x7F000000.
 */
fun colorWithAlpha(color: Int, alpha: Float): Int = ((alpha * 255).toInt() shl 24) or (color and 0xFFFFFF)
