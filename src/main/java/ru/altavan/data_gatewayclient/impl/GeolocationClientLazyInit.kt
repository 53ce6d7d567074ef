/*
 * Resolves an ApiConfig from Koin when invoked, as the initializer of a Kotlin lazy. It searches
 * the component's own scope if the component is a KoinScopeComponent, otherwise Koin's root scope,
 * and passes the optional qualifier and parameters through.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_gatewayclient.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

internal class GeolocationClientLazyInit(
    private val koinComponent: KoinComponent,
    private val key: Qualifier?,
    private val block: ParametersDefinition?
) : Function0<ApiConfig> {

    override fun invoke(): ApiConfig {
        val scope = if (koinComponent is KoinScopeComponent) {
            koinComponent.scope
        } else {
            koinComponent.getKoin().scopeRegistry.rootScope
        }
        // The holder passes null key and block, so this looks up the unqualified ApiConfig
        // definition.
        return scope.get(
            ApiConfig::class, key, block
        )
    }
}
