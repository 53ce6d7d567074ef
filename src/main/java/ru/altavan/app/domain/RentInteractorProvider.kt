package ru.altavan.app.domain

import ru.altavan.app.data.repository.LocationRepositoryProvider
import ru.altavan.app.data.storage.StorageSplashRepositoryProvider

/**
 * One RentInteractorImpl for the older screens, over the stored zones and the current location.
 */
object RentInteractorProvider {
    private val instance: RentInteractor by lazy {
        RentInteractorImpl(StorageSplashRepositoryProvider.getInstance(), LocationRepositoryProvider.getInstance())
    }

    @JvmName("provideInstance")
    fun getInstance(): RentInteractor = instance
}
