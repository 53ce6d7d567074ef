/*
 * Koin definition for SplashInteractor: resolves SplashContentService from the scope and wraps it
 * in SplashInteractorImpl, depending on that service rather than on GatewayService.
 */
package ru.altavan.app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.altavan.app.data.api.service.SplashContentService
import ru.altavan.app.domain.SplashInteractor
import ru.altavan.app.domain.SplashInteractorImpl

internal object SplashInteractorDefinition : (Scope, ParametersHolder) -> SplashInteractor {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        SplashInteractorImpl(scope.get<SplashContentService>())
}
