/*
 * Koin definition that constructs LocationInteractor directly on the GatewayService found in the
 * resolving scope, with no separate implementation type, and ignores parameters.
 */
package ru.altavan.app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.altavan.app.data.api.service.GatewayService
import ru.altavan.app.data.interactor.LocationInteractor

internal object LocationInteractorDefinition : (Scope, ParametersHolder) -> LocationInteractor{

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) =
            LocationInteractor(scope.get<GatewayService>())
}
