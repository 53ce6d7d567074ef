/*
 * Koin definition producing CurrentRentInteractorImpl from a RentMapper fetched out of the
 * resolving scope. The ParametersHolder argument goes unused, so callers cannot pass values in.
 */
package ru.altavan.app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.altavan.app.mappers.RentMapper
import ru.altavan.app.ui.main.map.domain.CurrentRentInteractor
import ru.altavan.app.ui.main.map.domain.CurrentRentInteractorImpl

internal object CurrentRentInteractorDefinition : (Scope, ParametersHolder) -> CurrentRentInteractor {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        CurrentRentInteractorImpl(scope.get<RentMapper>())
}
