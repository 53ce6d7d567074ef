/*
 * Koin definition that creates BikeSharingPaymentInteractor, with its service dependency resolved
 * from the container through get().
 */
package ru.altavan.app.di

import org.koin.core.definition.Definition

import ru.altavan.app.data.interactor.BikeSharingPaymentInteractor

internal val BikeSharingPaymentInteractorDefinition: Definition<BikeSharingPaymentInteractor> = {
    BikeSharingPaymentInteractor(
        service = get()
    )
}
