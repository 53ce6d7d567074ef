/*
 * Creates ProfileInteractor with storageSplashRepository and service, both resolved from the Koin
 * scope by type.
 */
package ru.altavan.app.di

import org.koin.core.definition.Definition

import ru.altavan.app.data.interactor.ProfileInteractor

internal val ProfileInteractorDefinition: Definition<ProfileInteractor> = {
    ProfileInteractor(
        storageSplashRepository = get(),
        service = get()
    )
}
