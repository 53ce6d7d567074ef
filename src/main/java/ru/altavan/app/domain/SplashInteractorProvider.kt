package ru.altavan.app.domain

object SplashInteractorProvider {
    /**
     * Resolved on first access, then shared; default lazy initialisation is synchronized.
     */
    val instance: SplashInteractor by lazy {
        SplashInteractorImpl
    }
}
