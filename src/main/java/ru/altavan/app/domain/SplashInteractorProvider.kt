/*
 * Exposes one lazily created SplashInteractor from a Koin-resolved dependency.
 */
package ru.altavan.app.domain

import org.koin.core.context.GlobalContext

object SplashInteractorProvider {
    val instance: SplashInteractor by lazy {
        SplashInteractorImpl(GlobalContext.get().get())
    }
}
