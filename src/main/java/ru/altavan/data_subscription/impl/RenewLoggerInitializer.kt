/*
 * Resolves a Logger through Koin when invoked as the Lazy initializer of RenewLoggerHolder,
 * picking the component's own scope if it has one and the root scope otherwise.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_subscription.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.altavan.core_logger.api.Logger
import org.koin.core.annotation.KoinInternalApi

/**
 * Resolves the [Logger] from the component's own scope, or from the root scope otherwise.
 */
class RenewLoggerInitializer(
    private val koinComponent: KoinComponent,
    private val key: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> Logger {
    override fun invoke(): Logger {
        val scope = if (koinComponent is KoinScopeComponent) {
            koinComponent.scope
        } else {
            koinComponent.getKoin().scopeRegistry.rootScope
        }
        // A null key and null parameters ask for the unqualified Logger definition; resolution
        // fails here if no such definition is registered.
        return scope.get(Logger::class, key, parameters)
    }
}
