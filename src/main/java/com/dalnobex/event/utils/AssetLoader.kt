package com.dalnobex.event.utils

import android.content.res.AssetManager
import com.google.gson.Gson
import java.io.InputStreamReader
import java.lang.reflect.Type

class AssetLoader private constructor() {

    /**
     * Reads the JSON list stored in the asset at the given path; a missing asset throws IOException.
     */
    fun <T> readJsonList(assets: AssetManager, path: String, type: Type): MutableList<T> =
            InputStreamReader(assets.open(path)).use { Gson().fromJson(it, type) }

    companion object {
        @JvmField
        val instance = AssetLoader()

        fun getInstance() = instance
    }
}
