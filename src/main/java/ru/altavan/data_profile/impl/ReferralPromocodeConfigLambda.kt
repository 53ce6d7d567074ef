/*
 * Supplies an ApiConfig as a no-argument function by looking it up in Koin on every invoke, using
 * the stored qualifier and parameters. The lookup goes to the given component's own scope when it
 * is a scope component, otherwise to the root scope. Nothing is cached here, so each call repeats
 * the lookup.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_profile.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import app.auth2.ApiConfig
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class ReferralPromocodeConfigLambda(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<ApiConfig> {
    override fun invoke(): ApiConfig {
        return if (koinComponent is KoinScopeComponent) {
            koinComponent.scope
        } else {
            koinComponent.getKoin().scopeRegistry.rootScope
        }.get(ApiConfig::class, qualifier, parameters)
    }
}
