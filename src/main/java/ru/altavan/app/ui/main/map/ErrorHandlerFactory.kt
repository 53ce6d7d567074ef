/*
 * Builds the error handler from the analytics service and the map screen view, both resolved from
 * Koin. The map view definition must therefore be resolvable in the same container.
 */
package ru.altavan.app.ui.main.map

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.altavan.app.data.repository.analytic.AnalyticService
import ru.altavan.app.ui.base.ErrorHandler

internal object ErrorHandlerFactory : (Scope, ParametersHolder) -> ErrorHandler {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ErrorHandler = ErrorHandler(
        scope.get<AnalyticService>(),
        scope.get<MapContract.View>()
    )

}
