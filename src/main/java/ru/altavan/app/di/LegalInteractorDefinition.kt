/*
 * Koin definition wiring LegalInteractorImpl to the ConfigInteractor resolved from the scope, so
 * LegalInteractor can only be resolved when a ConfigInteractor binding exists. Parameters are
 * unused.
 */
package ru.altavan.app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.ui.legal.domain.LegalInteractor
import ru.altavan.app.ui.legal.domain.LegalInteractorImpl

internal object LegalInteractorDefinition : (Scope, ParametersHolder) -> LegalInteractor {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        LegalInteractorImpl(scope.get<ConfigInteractor>())
}
