/*
 * Koin definition creating ReceiptInteractor around the scope's GatewayService. No parameters are
 * consumed, so the result depends only on what the container holds.
 */
package ru.altavan.app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.altavan.app.data.api.service.GatewayService
import ru.altavan.app.data.interactor.ReceiptInteractor

internal object ReceiptInteractorDefinition : (Scope, ParametersHolder) -> ReceiptInteractor{

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) =
            ReceiptInteractor(scope.get<GatewayService>())
}
