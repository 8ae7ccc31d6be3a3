/*
 * Declares a key-value settings store over the same value types as Android's SharedPreferences:
 * boolean, String, float, int, long and String sets. Each scalar getter comes in a key-only form
 * and a form that takes a fallback, each type has a matching put method, and edit and removeAll
 * cover batched writes and clearing.
 */
package app.preferences;

import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public interface PreferenceStore {
    boolean getBoolean(@NotNull String key);

    boolean getBoolean(@NotNull String key, boolean defValue);

    @Nullable
    String getString(@NotNull String key);

    @Nullable
    String getString(@NotNull String key, @Nullable String defValue);

    float getFloat(@NotNull String key);

    float getFloat(@NotNull String key, float defValue);

    int getInt(@NotNull String key);

    int getInt(@NotNull String key, int defValue);

    long getLong(@NotNull String key);

    long getLong(@NotNull String key, long defValue);

    @NotNull
    Set<String> getStringSet(@NotNull String key, @NotNull Set<String> defValues);


    void putBoolean(@NotNull String key, boolean value);

    void putString(@NotNull String key, @Nullable String value);

    void putFloat(@NotNull String key, float value);

    void putInt(@NotNull String key, int value);

    void putLong(@NotNull String key, long value);

    void putStringSet(@NotNull String key, @NotNull Set<String> values);

    /**
     * Hands back the platform editor, whose changes take effect only once commit or apply is
     * called on it.
     */
    @NotNull
    SharedPreferences.Editor edit();

    void removeAll();

}
