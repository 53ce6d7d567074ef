/*
 * Creates PromotionsInteractor, pulling storageRepository and configInteractor from the Koin scope
 * through get() by type.
 */
package ru.altavan.app.di

import org.koin.core.definition.Definition

import ru.altavan.app.data.interactor.PromotionsInteractor

internal val PromotionsInteractorDefinition: Definition<PromotionsInteractor> = {
    PromotionsInteractor(
        storageRepository = get(),
        configInteractor = get()
    )
}
