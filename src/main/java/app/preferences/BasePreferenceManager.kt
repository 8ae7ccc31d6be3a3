/*
 * Wraps a single SharedPreferences file, opened in private mode under the name given by the
 * subclass, behind the PreferenceStore methods. Getters without a default fall back to false, 0 or
 * null. Every put opens its own editor and calls apply, which updates memory at once and writes to
 * disk in the background.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * <p/>
 * Handles the preferences of shared preferences
 */
abstract class BasePreferenceManager(
    mContext: Context,
    prefName: String
) :
    PreferenceStore {

    /**
     * Kept for subclasses, which use it to build further preference objects.
     */
    protected var context: Context = mContext

    private val preferences = mContext.getSharedPreferences(prefName,
        Context.MODE_PRIVATE)

    /**
     * Returns a raw editor for batching several changes. Nothing is saved until the caller applies
     * or commits it.
     */
    override fun edit(): SharedPreferences.Editor {
        return preferences.edit()
    }

    override fun getBoolean(key: String): Boolean {
        return preferences.getBoolean(key, false)
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    override fun getFloat(key: String): Float {
        return preferences.getFloat(key, 0f)
    }

    override fun getFloat(key: String, defaultValue: Float): Float {
        return preferences.getFloat(key, defaultValue)
    }

    override fun getInt(key: String): Int {
        return preferences.getInt(key, 0)
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return preferences.getInt(key, defaultValue)
    }

    override fun getLong(key: String): Long {
        return preferences.getLong(key, 0)
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return preferences.getLong(key, defaultValue)
    }

    override fun getString(key: String): String? {
        return preferences.getString(key, null)
    }

    override fun getString(key: String, defaultValue: String?): String? {
        return preferences.getString(key, defaultValue)
    }

    override fun getStringSet(key: String, defValues: Set<String>): Set<String>{
        // Falls back to defValues if the platform returns null, so callers always get a non-null
        // set.
        return preferences.getStringSet(key, defValues) ?: defValues
    }

    override fun putBoolean(key: String, value: Boolean) {
        // A separate editor per write means two consecutive puts are two separate apply calls
        // rather than one batch.
        val editor = preferences.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    override fun putFloat(key: String, value: Float) {
        val editor = preferences.edit()
        editor.putFloat(key, value)
        editor.apply()
    }

    override fun putInt(key: String, value: Int) {
        val editor = preferences.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    override fun putLong(key: String, value: Long) {
        val editor = preferences.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    override fun putString(key: String, value: String?) {
        val editor = preferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    override fun putStringSet(key: String, stringSet: Set<String>) {
        val editor = preferences.edit()
        editor.putStringSet(key, stringSet)
        editor.apply()
    }


    override fun removeAll() {
        // Clears every key in this file only, including keys that subclasses define. Other
        // preference files are untouched.
        val prefEditor = preferences.edit()
        prefEditor.clear()
        prefEditor.apply()
    }
}
