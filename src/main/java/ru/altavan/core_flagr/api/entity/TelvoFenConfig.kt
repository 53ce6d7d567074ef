package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * The list itself is never null, but every Toggle field may be null and needs checking before use.
 */
data class TelvoFenConfig(
    @c_2("toggles") val toggles: List<Toggle>,
) : FlagrConfigValue {
    data class Toggle(
        @c_2("id") val id: String?,
        @c_2("key") val key: String?,
        @c_2("enabled") val enabled: Boolean?,
        @c_2("default_name") val defaultName: String?,
        @c_2("feature_name") val featureName: String?,
        @c_2("parameters") val parameters: Map<String, String>?,
    )
}
