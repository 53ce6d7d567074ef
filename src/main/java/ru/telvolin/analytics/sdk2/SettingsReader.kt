package ru.telvolin.analytics.sdk2

import android.content.ContentResolver
import android.provider.Settings

/** Reads one system setting as text; null where it is unset or cannot be read. */
internal object SettingsReader {
    fun getSetting(resolver: ContentResolver?, name: String): String? =
        runCatching { Settings.Secure.getString(resolver, name) }.getOrNull()

    fun getSecureSetting(resolver: ContentResolver?, name: String): String? = getSetting(resolver, name)

    fun getGlobalSetting(resolver: ContentResolver?, name: String): String? =
        runCatching { Settings.Global.getString(resolver, name) }.getOrNull()
}
