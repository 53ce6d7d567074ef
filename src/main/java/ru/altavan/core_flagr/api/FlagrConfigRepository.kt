/*
 * Declares typed config lookup by class, clearing, and a guarded refresh.
 */
package ru.altavan.core_flagr.api

interface FlagrConfigRepository {

    suspend fun <T : FlagrConfigValue> getFlagrConfig(
        configClass: Class<T>
    ): T

    suspend fun clear()

    /**
     * The ERROR level turns any call into a compile error unless the caller suppresses it.
     */
    @Deprecated(
        "Допускается вызов только внутри FeatureTogglerInteractor",
        level = DeprecationLevel.ERROR
    )
    suspend fun updateConfigs(
        phoneNumber: String? = null,
        profileData: Map<String, Any?>?
    )
}
