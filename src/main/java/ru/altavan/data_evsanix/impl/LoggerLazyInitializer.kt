/*
 * Supplies the Logger for LoggerHolder's lazy property by resolving it from Koin, with an optional
 * qualifier and parameters.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_evsanix.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.altavan.core_logger.api.Logger
import org.koin.core.annotation.KoinInternalApi

class LoggerLazyInitializer(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> Logger {
    override fun invoke(): Logger {
        // A component with its own scope resolves from that scope, and any other component falls
        // back to Koin's root scope.
        val scope =
            when (component) {
                is KoinScopeComponent -> component.scope
                else -> component.getKoin().scopeRegistry.rootScope
            }
        // Koin raises its resolution error here if no matching Logger definition exists.
        return scope.get(
            Logger::class,
            qualifier,
            parameters,
        )
    }
}
