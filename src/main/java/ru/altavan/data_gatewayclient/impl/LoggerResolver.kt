/*
 * Supplies a Logger from Koin for use as a lazy initializer, passing the stored qualifier and
 * parameters through to the lookup.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_gatewayclient.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.altavan.core_logger.api.Logger
import org.koin.core.annotation.KoinInternalApi

class LoggerResolver(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> Logger {
    /**
     * If the component is a KoinScopeComponent, resolution goes through its scope; otherwise through getKoin().
     */
    override fun invoke(): Logger {
        return (if (component is KoinScopeComponent) {
            component.scope
        } else {
            // Plain components fall back to the root scope, so the Logger must be defined there or
            // the get call fails.
            component.getKoin().scopeRegistry.rootScope
        }).get(Logger::class, qualifier, parameters)
    }
}
