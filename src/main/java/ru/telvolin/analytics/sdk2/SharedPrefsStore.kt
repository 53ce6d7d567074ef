/*
 * Keeps SDK values in one private SharedPreferences file and runs every read and write under one
 * shared lock, writing with synchronous commits. The parameterless remove and the two set methods
 * act on fixed keys, not on caller keys.
 */
package ru.telvolin.analytics.sdk2

import android.content.Context
import android.content.SharedPreferences

/**
 * Реализация [KeyValueStore] на базе [android.content.SharedPreferences] с собственным файлом настроек SDK.
 *
 * Все методы защищены [kotlin.runCatching]: при любой ошибке чтение возвращает значение по умолчанию,
 * запись возвращает false.
 *
 * @param contextProvider Источник Android Context для доступа к SharedPreferences
 */
internal class SharedPrefsStore(
    contextProvider: AppContext,
) : KeyValueStore {
    private val prefs: SharedPreferences =
        contextProvider.context.getSharedPreferences("ru.telvolin.analytics.shared.prefs.filename", Context.MODE_PRIVATE)

    /**
     * This is the single monitor for every method, so on this instance no read overlaps another
     * method's commit.
     */
    private val lock = Any()

    override fun getString(key: String, default: String?): String? = synchronized(lock) {
        // The extra ?: default covers a stored null, and a non-string value under the key throws,
        // so default is returned.
        runCatching { prefs.getString(key, default) ?: default }.getOrDefault(default)
    }

    override fun putString(key: String, value: String?): Boolean = synchronized(lock) {
        // An empty or null value is stored as null, which deletes the key; commit blocks and
        // reports whether the write succeeded.
        runCatching { prefs.edit().putString(key, value.takeIf { !it.isNullOrEmpty() }).commit() }.getOrDefault(false)
    }

    override fun remove(): Boolean = synchronized(lock) {
        // Deletes only the fixed global user ID key.
        runCatching { prefs.edit().remove("ru.telvolin.analytics.shared.prefs.KEY_GLOBAL_USER_ID").commit() }
            .getOrDefault(false)
    }

    override fun getLong(key: String, default: Long?): Long? = synchronized(lock) {
        // A null default skips the lookup and returns null, because getLong needs a primitive
        // fallback.
        runCatching { default?.let { prefs.getLong(key, it) } }.getOrDefault(default)
    }

    override fun putLong(key: String, value: Long): Boolean = synchronized(lock) {
        runCatching { prefs.edit().putLong(key, value).commit() }.getOrDefault(false)
    }

    override fun retainAll(default: Set<String>?): Set<String>? = synchronized(lock) {
        runCatching {
            prefs.getStringSet("ru.telvolin.analytics.shared.prefs.KEY_LAST_PIDS_EXIT_INFO_FETCH", default) ?: default
        }.getOrDefault(default)
    }

    override fun addAll(value: Set<String>?): Boolean = synchronized(lock) {
        runCatching {
            prefs.edit().putStringSet(
                "ru.telvolin.analytics.shared.prefs.KEY_LAST_PIDS_EXIT_INFO_FETCH",
                value.takeIf { !it.isNullOrEmpty() },
            ).commit()
        }
            .getOrDefault(false)
    }
}
