/*
 * Source of feature flags: it refreshes them remotely, stores a list (optionally as test flags)
 * and looks one up by name.
 */
package ru.altavan.app.domain.feature_toggle

import ru.altavan.app.data.api.model.FlagrResponse

interface FlagrRepository {
    suspend fun updateFlagrData(isAuth: Boolean = true): FlagrResponse
    fun saveFeatures(featureList: List<Feature>, isTestMode: Boolean = false)
    fun getFeatureByName(featureName: String) : Feature?
    fun setConfigInteractor(configInteractor: ConfigInteractor)
}
