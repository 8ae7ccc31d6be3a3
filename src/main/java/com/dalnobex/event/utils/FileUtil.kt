package com.dalnobex.event.utils

import android.content.Context
import java.io.File
import java.io.IOException

object FileUtil {

    /**
     * Deletes the file, or the folder with everything in it.
     */
    @JvmStatic
    fun deleteRecursively(file: File): Boolean = file.deleteRecursively()

    /**
     * The folder in the app's cache that holds product and profile images; created when missing.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getProductCacheDir(context: Context): File {
        val dir = File(context.cacheDir, "product")
        if (!dir.isDirectory && !dir.mkdirs()) throw IOException("Cannot create " + dir)
        return dir
    }
}
