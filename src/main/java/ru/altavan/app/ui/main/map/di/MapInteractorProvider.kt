/*
 * Holds one process-wide MapInteractor, built on first access from the shared config interactor.
 */
package ru.altavan.app.ui.main.map.di

import ru.altavan.app.domain.feature_toggle.ConfigInteractorProvider
import ru.altavan.app.ui.main.map.domain.MapInteractor
import ru.altavan.app.ui.main.map.domain.MapInteractorImpl

object MapInteractorProvider {

    val instance: MapInteractor by lazy { MapInteractorImpl(ConfigInteractorProvider.INSTANCE) }

}
