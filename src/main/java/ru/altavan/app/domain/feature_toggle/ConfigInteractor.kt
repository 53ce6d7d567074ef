/*
 * Feature-flag contract: refresh remote config, look up a flag or its data by name, inject test
 * flags, and build user-property strings.
 */
package ru.altavan.app.domain.feature_toggle

import ru.altavan.app.data.api.model.FlagrResponse

interface ConfigInteractor {
    fun updateRemoteConfig()
    suspend fun fetchFeaturesConfig(isAuth: Boolean = true) : FlagrResponse
    fun getFeatureData(featureName: String) : String
    fun getFeatureFlag(featureName: String) : Feature
    fun setTestFeatures(list: List<Feature>)
    fun getUserPropertyKey(string: String): String?
    fun getUserPropertyValue(string: String): String?
}
