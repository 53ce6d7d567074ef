/*
 * Reads the legal_urls feature data from the config interactor once, during construction. It
 * parses that data as JSON into a links entity and serves the privacy and EULA URLs from it.
 */
package ru.altavan.app.ui.login.domain

import com.google.gson.Gson
import ru.altavan.app.domain.entity.LinksEntity
import ru.altavan.app.domain.feature_toggle.ConfigInteractorProvider

class AuthorizationInteractorImpl : AuthorizationInteractor {

    private val flagerConfigInteractor = ConfigInteractorProvider.INSTANCE
    private val gson by lazy { Gson() }
    /**
     * Set during construction, after the two fields above, so getLegalInfo can already use both.
     */
    private var links: LinksEntity? = getLegalInfo()


    override val privacyLink: String
        get() {
            // Falls back to an empty string when links or its URL is null.
            return links?.privacyUrl ?: ""
        }

    override val eulaLink: String
        get() {
            return links?.eulaUrl ?: ""
        }

    private fun getLegalInfo(): LinksEntity {
        val data = flagerConfigInteractor.getFeatureData("legal_urls")
        return try {
            gson.fromJson(data, LinksEntity::class.java)
        } catch (e: Exception) {
            LinksEntity()
        }
    }
}
