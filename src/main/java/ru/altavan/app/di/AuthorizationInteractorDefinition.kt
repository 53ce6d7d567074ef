/*
 * Builds AuthorizationInteractorImpl for Koin, resolving its flagerConfigInteractor argument from
 * the container by the parameter's declared type.
 */
package ru.altavan.app.di

import org.koin.core.definition.Definition

import ru.altavan.app.domain.AuthorizationInteractor
import ru.altavan.app.domain.AuthorizationInteractorImpl

internal val AuthorizationInteractorDefinition: Definition<AuthorizationInteractor> = {
    AuthorizationInteractorImpl(
        flagerConfigInteractor = get()
    )
}
