/*
 * Parses the "legal_urls" feature data with Gson once, during construction, and caches the result.
 * Both accessors read that cache: links falls back to an empty LinksEntity and getLink to an empty
 * string when nothing was cached.
 */
package ru.altavan.app.ui.legal.domain

import com.google.gson.Gson
import ru.altavan.app.domain.entity.LinksEntity
import ru.altavan.app.domain.feature_toggle.ConfigInteractor

/**
 * Legal info interactor implementation, reads links from the "legal_urls" feature config
 */
class LegalInteractorImpl(private val flagerConfigInteractor: ConfigInteractor) : LegalInteractor {

    private val gson by lazy { Gson() }

    override val links: LinksEntity
    get() = legalLinks ?: LinksEntity()

    private var legalLinks: LinksEntity? = null

    init {
        legalLinks = getLegalInfo()
    }

    private fun getLegalInfo() : LinksEntity {
        return try {
            gson.fromJson(flagerConfigInteractor.getFeatureData("legal_urls"), LinksEntity::class.java)
        } catch (e: Exception) {
            // Any exception from the config lookup or from parsing yields an empty entity, so
            // construction does not fail.
            LinksEntity()
        }
    }

    /**
     * Get legal url
     */
    override fun getLink(): String = legalLinks?.legalUrl ?: ""
}
