/*
 * Exposes one lazily created EmailInteractor built from two Koin-resolved dependencies.
 */
package ru.altavan.app.domain

import org.koin.core.context.GlobalContext

object EmailInteractorProvider {
    val instance: EmailInteractor by lazy {
        EmailInteractorImpl(GlobalContext.get().get(), GlobalContext.get().get())
    }
}
