/*
 * Creates PaymentInfoInteractor, resolving its service argument from the Koin scope via get().
 */
package ru.altavan.app.di

import org.koin.core.definition.Definition

import ru.altavan.app.data.interactor.PaymentInfoInteractor

internal val PaymentInfoInteractorDefinition: Definition<PaymentInfoInteractor> = {
    PaymentInfoInteractor(
        service = get()
    )
}
