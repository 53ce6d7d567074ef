/*
 * Creates ScooterOrderingInteractor, resolving its scooterOrderingService argument from the Koin
 * scope by its declared type.
 */
package ru.altavan.app.di

import org.koin.core.definition.Definition

import ru.altavan.app.data.interactor.ScooterOrderingInteractor

internal val ScooterOrderingInteractorDefinition: Definition<ScooterOrderingInteractor> = {
    ScooterOrderingInteractor(
        scooterOrderingService = get()
    )
}
