/*
 * Supplies the error-message provider for ParserHolder's lazy property by resolving it from Koin,
 * with an optional qualifier and parameters.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_evsanix.impl

import org.koin.core.component.KoinComponent
import app.auth2.ApiConfig as ErrorMessageProvider
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

class ParserLazyInitializer(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ErrorMessageProvider {
    override fun invoke(): ErrorMessageProvider {
        // A component with its own scope resolves from that scope, and any other component falls
        // back to Koin's root scope.
        val scope =
            when (component) {
                is KoinScopeComponent -> component.scope
                else -> component.getKoin().scopeRegistry.rootScope
            }
        // Koin raises its resolution error here if no matching provider definition exists.
        return scope.get(
            ErrorMessageProvider::class,
            qualifier,
            parameters,
        )
    }
}
