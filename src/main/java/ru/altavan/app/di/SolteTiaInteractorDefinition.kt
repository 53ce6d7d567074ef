/*
 * Creates SolteTiaInteractor from service, bikeSharingLocationInteractor and configInteractor,
 * each resolved from the Koin scope by type.
 */
package ru.altavan.app.di

import org.koin.core.definition.Definition

import ru.altavan.app.data.interactor.SolteTiaInteractor

internal val SolteTiaInteractorDefinition: Definition<SolteTiaInteractor> = {
    SolteTiaInteractor(
        service = get(),
        bikeSharingLocationInteractor = get(),
        configInteractor = get()
    )
}
