/*
 * Reads the "legal_urls" feature entry from the config interactor, parses it with Gson into a
 * LinksEntity once at construction, and then serves its URLs, with an empty string for any URL
 * that is missing.
 */
package ru.altavan.app.domain

import com.google.gson.Gson
import ru.altavan.app.domain.entity.LinksEntity
import ru.altavan.app.domain.feature_toggle.ConfigInteractor

class AuthorizationInteractorImpl(private val flagerConfigInteractor: ConfigInteractor): AuthorizationInteractor {

    private val gson by lazy { Gson() }
    /**
     * This runs during construction, so the gson delegate declared above must stay before it;
     * moving it below would leave the delegate uninitialized here.
     */
    private var links: LinksEntity? = getLegalInfo()

    override fun getPrivacyLink(): String = links?.privacyUrl ?: ""

    override fun getEulaLink(): String = links?.eulaUrl ?: ""

    override fun getAccessionLink(): String = links?.legalUrl ?: ""


    private fun getLegalInfo(): LinksEntity {
        val json = flagerConfigInteractor.getFeatureData("legal_urls")
        return try {
            gson.fromJson(json, LinksEntity::class.java)
        } catch (e: Exception) {
            // Malformed JSON gives an empty entity, so every getter then returns "".
            LinksEntity()
        }
    }
}
