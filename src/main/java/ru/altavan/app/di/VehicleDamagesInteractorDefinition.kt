/*
 * Binds VehicleDamagesInteractor to VehicleDamagesInteractorImpl, resolving its service argument
 * from the Koin scope when the single is first built.
 */
package ru.altavan.app.di

import org.koin.core.definition.Definition

import ru.altavan.app.data.interactor.vehicleDamage.VehicleDamagesInteractor
import ru.altavan.app.data.interactor.vehicleDamage.VehicleDamagesInteractorImpl

internal val VehicleDamagesInteractorDefinition: Definition<VehicleDamagesInteractor> = {
    VehicleDamagesInteractorImpl(
        service = get()
    )
}
