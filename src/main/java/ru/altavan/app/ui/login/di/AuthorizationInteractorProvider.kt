/*
 * Holds one shared authorization interactor, created on first access and reused afterwards.
 */
package ru.altavan.app.ui.login.di

import ru.altavan.app.ui.login.domain.AuthorizationInteractor
import ru.altavan.app.ui.login.domain.AuthorizationInteractorImpl

object AuthorizationInteractorProvider {

    val instance: AuthorizationInteractor by lazy {
        AuthorizationInteractorImpl()
    }
}
