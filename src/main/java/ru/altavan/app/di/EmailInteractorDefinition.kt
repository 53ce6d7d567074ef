/*
 * Koin definition for EmailInteractor. It resolves BikesRepository and then
 * SupportAddressInteractor from the scope and passes both to EmailInteractorImpl, ignoring
 * parameters. Resolution fails if either binding is missing.
 */
package ru.altavan.app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.altavan.app.data.interactor.SupportAddressInteractor
import ru.altavan.app.data.repository.bikes.BikesRepository
import ru.altavan.app.domain.EmailInteractor
import ru.altavan.app.domain.EmailInteractorImpl

internal object EmailInteractorDefinition : (Scope, ParametersHolder) -> EmailInteractor {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        EmailInteractorImpl(
            scope.get<BikesRepository>(),
            scope.get<SupportAddressInteractor>()
        )
}
