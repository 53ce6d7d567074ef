package ru.altavan.app.domain

object EmailInteractorProvider {
    /**
     * Built on first access, then shared; default lazy initialisation is synchronized.
     */
    val instance: EmailInteractor by lazy {
        EmailInteractorImpl()
    }
}
