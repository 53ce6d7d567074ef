/*
 * Koin definition constructing OrderingInteractor on top of the scope's GatewayService.
 * ActivityUpdateInteractorDefinition resolves this type, so it must be registered as well.
 */
package ru.altavan.app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.altavan.app.data.api.service.GatewayService
import ru.altavan.app.data.interactor.OrderingInteractor

internal object OrderingInteractorDefinition : (Scope, ParametersHolder) -> OrderingInteractor {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
            OrderingInteractor(scope.get<GatewayService>())
}
