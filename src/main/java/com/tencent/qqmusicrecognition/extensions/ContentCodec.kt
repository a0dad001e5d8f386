/*
 * Finds web and FTP links in free text with one regular expression. extractHttpLink does the
 * matching, hasHttp and the ContentCodec methods hand their input to it, and the file adds a
 * null-tolerant emptiness check for CharSequence.
 */
package com.tencent.qqmusicrecognition.extensions

import java.util.regex.Pattern

fun String.extractHttpLink(): List<String> {
        val links = mutableListOf<String>()
        val urlPattern = Pattern.compile(
                "\\(?\\b(https?://|www[.]|ftp://)[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]"
        )
        val matcher = urlPattern.matcher(this)
        while (matcher.find()) {
                val link = matcher.group()
                links.add(
                        if (link.startsWith("(") && link.endsWith(")"))
                                link.substring(1, link.length - 1) else link
                )
        }
        return links
}

fun String.hasHttp(): Boolean {
        return extractHttpLink().isNotEmpty()
}

/**
 * Returns false for a null receiver and true only when the length is above zero.
 */
fun CharSequence?.isNotEmpty(): Boolean {
        return this != null && this.length != 0
}

/** The share links in a text, as the link recognition reads them. */
object ContentCodec {
        @JvmStatic
        fun extractUrls(content: String): List<String> = content.extractHttpLink()

        @JvmStatic
        fun findUrls(content: String): List<String> = content.extractHttpLink()

        @JvmStatic
        fun isValidUrl(content: String): Boolean = content.hasHttp()
}
