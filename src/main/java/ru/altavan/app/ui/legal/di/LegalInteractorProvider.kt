/*
 * Supplies one shared legal interactor, built on first access around the config interactor
 * instance.
 */
package ru.altavan.app.ui.legal.di

import ru.altavan.app.domain.feature_toggle.ConfigInteractorProvider

import ru.altavan.app.ui.legal.domain.LegalInteractor
import ru.altavan.app.ui.legal.domain.LegalInteractorImpl

object LegalInteractorProvider {

    /**
     * Built once on first read; later reads return the same object.
     */
    val instance: LegalInteractor by lazy {
        LegalInteractorImpl(ConfigInteractorProvider.INSTANCE)
    }
}
