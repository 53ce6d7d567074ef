/*
 * Koin definition for ConfigInteractor: resolves FlagrRepository from the current scope and builds
 * ConfigInteractorImpl around it, ignoring parameters. Resolution throws if no FlagrRepository is
 * registered.
 */
package ru.altavan.app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.domain.feature_toggle.ConfigInteractorImpl
import ru.altavan.app.domain.feature_toggle.FlagrRepository

internal object ConfigInteractorDefinition : (Scope, ParametersHolder) -> ConfigInteractor{

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ConfigInteractor =
            ConfigInteractorImpl(scope.get<FlagrRepository>())
}
