/*
 * Koin definition that builds PushNotificationInteractor from the GatewayService resolved in the
 * current scope and ignores the supplied parameters. It fails at resolution time when no
 * GatewayService binding exists.
 */
package ru.altavan.app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.altavan.app.data.api.service.GatewayService
import ru.altavan.app.data.interactor.PushNotificationInteractor

internal object PushNotificationInteractorDefinition : (Scope, ParametersHolder) -> PushNotificationInteractor{

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) =
        PushNotificationInteractor(
            scope.get<GatewayService>()
        )
}
