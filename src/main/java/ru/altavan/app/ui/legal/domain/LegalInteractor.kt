/*
 * Exposes the parsed legal links and a single legal URL string.
 */
package ru.altavan.app.ui.legal.domain

import ru.altavan.app.domain.entity.LinksEntity

/**
 * Legal info interactor
 */
interface LegalInteractor {

    val links: LinksEntity

    fun getLink(): String
}
