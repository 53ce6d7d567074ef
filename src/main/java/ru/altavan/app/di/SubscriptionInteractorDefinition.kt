/*
 * Koin definition constructing SubscriptionInteractor on the GatewayService resolved from the
 * scope, the same dependency the ordering, receipt, location and push definitions use.
 */
package ru.altavan.app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.altavan.app.data.api.service.GatewayService
import ru.altavan.app.data.interactor.SubscriptionInteractor

internal object SubscriptionInteractorDefinition : (Scope, ParametersHolder) -> SubscriptionInteractor {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
            SubscriptionInteractor(scope.get<GatewayService>())
}
