@file:JvmName("FileUtilsKt")

package com.tencent.blackkey.storage

import java.io.File

/**
 * Deletes everything inside the folder at path and keeps the folder itself.
 */
fun clearFolder(path: String) {
    File(path).listFiles()?.forEach { it.deleteRecursively() }
}
