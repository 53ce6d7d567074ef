/*
 * Builds MainDataInitializerInteractor from nine dependencies resolved from the container, each
 * get() typed by its named constructor parameter, so every one of them must be bound in a loaded
 * module or creation throws.
 */
package ru.altavan.app.di

import org.koin.core.definition.Definition

import ru.altavan.app.domain.MainDataInitializerInteractor

internal val MainDataInitializerDefinition: Definition<MainDataInitializerInteractor> = {
    MainDataInitializerInteractor(
        configInteractor = get(),
        profileInteractor = get(),
        analyticService = get(),
        storageSplashRepository = get(),
        paymentRepository = get(),
        bikesRepository = get(),
        storageRepository = get(),
        locationInteractor = get(),
        orderingRepository = get()
    )
}
