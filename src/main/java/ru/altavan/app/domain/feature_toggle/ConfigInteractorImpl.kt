/*
 * Serves feature flags from a FlagrRepository, and refreshes other remote config through a lazily
 * created ConfigRepositoryImpl. Lookups by name never return null, because a missing flag becomes
 * a disabled default. The user-property helpers build their strings from that lookup result.
 */
package ru.altavan.app.domain.feature_toggle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.altavan.app.data.api.model.FlagrResponse
import ru.altavan.app.data.repository.config.ConfigRepository
import ru.altavan.app.data.repository.config.ConfigRepositoryImpl

class ConfigInteractorImpl(private val flagrConfigRepository: FlagrRepository) : ConfigInteractor {
    /**
     * Built only on the first updateRemoteConfig call.
     */
    private val firebaseConfig: ConfigRepository by lazy { ConfigRepositoryImpl() }

    init {
        // Hands the repository a back-reference to this interactor during construction.
        flagrConfigRepository.setConfigInteractor(this)
    }

    override fun updateRemoteConfig() {
        firebaseConfig.updateRemoteConfig()
    }

    override suspend fun fetchFeaturesConfig(isAuth: Boolean): FlagrResponse {
        // Moves the repository update onto the IO dispatcher.
        return withContext(Dispatchers.IO) {
            flagrConfigRepository.updateFlagrData(isAuth)
        }
    }

    override fun getFeatureData(featureName: String): String {
        val feature = flagrConfigRepository.getFeatureByName(featureName)
        return feature?.dataJson ?: ""
    }

    override fun getFeatureFlag(featureName: String): Feature {
        return flagrConfigRepository.getFeatureByName(featureName)
            ?: Feature(featureName, false, 0, 0, "", null, "")
    }

    override fun setTestFeatures(list: List<Feature>) {
        flagrConfigRepository.saveFeatures(list, isTestMode  = true)
    }

    override fun getUserPropertyKey(string: String): String? {
        val flagId = getFeatureFlag(string).flagId
        val name = getFeatureFlag(string).name
        // The fallback has a non-null name and flagId, so an unknown "x" gives "Experiment_id0_x",
        // while flagId 12 with name "promo" gives "Experiment_id12_promo".
        return if (flagId != null && name != null) "Experiment_id${flagId}_${name}" else null
    }
    override fun getUserPropertyValue(string: String): String? {
        val variantId = getFeatureFlag(string).variantId
        val key = getFeatureFlag(string).variantKey
        // variantKey "b" with variantId 3 gives "b_id3", and an unknown feature gives "_id0".
        return if (variantId != null && key != null) "${key}_id${variantId}" else null
    }
}
