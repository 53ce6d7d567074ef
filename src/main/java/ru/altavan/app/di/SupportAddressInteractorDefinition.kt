/*
 * Creates SupportAddressInteractor, resolving flaggerConfigInteractor and storageRepository from
 * the Koin scope through get() by type.
 */
package ru.altavan.app.di

import org.koin.core.definition.Definition

import ru.altavan.app.data.interactor.SupportAddressInteractor

internal val SupportAddressInteractorDefinition: Definition<SupportAddressInteractor> = {
    SupportAddressInteractor(
        flaggerConfigInteractor = get(),
        storageRepository = get()
    )
}
