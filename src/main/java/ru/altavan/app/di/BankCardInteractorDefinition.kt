/*
 * Koin definition that hands back BankCardInteractorProvider.instance instead of building an
 * interactor, so neither the scope nor the parameters are read.
 */
package ru.altavan.app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.altavan.app.domain.BankCardInteractor
import ru.altavan.app.domain.BankCardInteractorProvider

internal object BankCardInteractorDefinition : (Scope, ParametersHolder) -> BankCardInteractor {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        BankCardInteractorProvider.instance
}
