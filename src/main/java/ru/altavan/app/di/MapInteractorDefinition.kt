/*
 * Koin definition producing MapInteractorImpl from the scope's ConfigInteractor, so map logic uses
 * whichever ConfigInteractor instance the container supplies. The supplied parameters are never
 * read.
 */
package ru.altavan.app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.ui.main.map.domain.MapInteractor
import ru.altavan.app.ui.main.map.domain.MapInteractorImpl

internal object MapInteractorDefinition : (Scope, ParametersHolder) -> MapInteractor {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        MapInteractorImpl(scope.get<ConfigInteractor>())
}
