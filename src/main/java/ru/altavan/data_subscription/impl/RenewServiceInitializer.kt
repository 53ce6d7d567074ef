/*
 * Resolves an ApiConfig through Koin when invoked as the Lazy initializer of RenewServiceHolder,
 * picking the component's own scope if it has one and the root scope otherwise.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_subscription.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

/**
 * Resolves the [ApiConfig] from the component's own scope, or from the root scope otherwise.
 */
class RenewServiceInitializer(
    private val koinComponent: KoinComponent,
    private val key: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ApiConfig {
    override fun invoke(): ApiConfig {
        val scope = if (koinComponent is KoinScopeComponent) {
            koinComponent.scope
        } else {
            koinComponent.getKoin().scopeRegistry.rootScope
        }
        // A null key and null parameters ask for the unqualified ApiConfig definition; resolution
        // fails here if no such definition is registered.
        return scope.get(ApiConfig::class, key, parameters)
    }
}
