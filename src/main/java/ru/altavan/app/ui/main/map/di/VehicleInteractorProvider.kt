/*
 * Holds one process-wide VehicleInteractor, built lazily on first access from the shared config
 * repository instance.
 */
package ru.altavan.app.ui.main.map.di

import ru.altavan.app.data.repository.ConfigRepositoryProvider
import ru.altavan.app.ui.main.map.domain.VehicleInteractor
import ru.altavan.app.ui.main.map.domain.VehicleInteractorImpl

object VehicleInteractorProvider {

    val instance: VehicleInteractor by lazy { VehicleInteractorImpl(ConfigRepositoryProvider.getInstance()) }

}
