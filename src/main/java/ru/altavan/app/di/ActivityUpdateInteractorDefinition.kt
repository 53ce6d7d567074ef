/*
 * Supplies Koin with the factory for ActivityUpdateInteractor: it fetches OrderingInteractor from
 * the resolving scope and wraps it in ActivityUpdateInteractorImpl, ignoring any passed
 * parameters.
 */
package ru.altavan.app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.altavan.app.data.interactor.OrderingInteractor
import ru.altavan.app.ui.main.map.domain.ActivityUpdateInteractor
import ru.altavan.app.ui.main.map.domain.ActivityUpdateInteractorImpl

internal object ActivityUpdateInteractorDefinition : (Scope, ParametersHolder) -> ActivityUpdateInteractor {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        ActivityUpdateInteractorImpl(scope.get<OrderingInteractor>())
}
