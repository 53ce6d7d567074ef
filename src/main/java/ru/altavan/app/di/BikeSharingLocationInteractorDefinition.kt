package ru.altavan.app.di

import org.koin.core.definition.Definition

import ru.altavan.app.data.interactor.BikeSharingLocationInteractor

/**
 * SolteTiaInteractor receives this same shared instance through its constructor.
 */
internal val BikeSharingLocationInteractorDefinition: Definition<BikeSharingLocationInteractor> = {
    BikeSharingLocationInteractor(
        service = get()
    )
}
