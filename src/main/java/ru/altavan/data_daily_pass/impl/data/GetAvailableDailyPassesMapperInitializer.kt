/*
 * Looks up ApiConfig in Koin when invoked: a KoinScopeComponent is served from its own scope, any
 * other component from the root scope reached through the opted-in scopeRegistry. Qualifier and
 * parameters are forwarded unchanged, and the result is handed back as Any for the holder to cast.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_daily_pass.impl.data

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

internal class GetAvailableDailyPassesMapperInitializer(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val block: ParametersDefinition?,
) : Function0<Any> {
    override fun invoke(): Any {
        val scope = if (koinComponent is KoinScopeComponent) {
            koinComponent.scope
        } else {
            koinComponent.getKoin().scopeRegistry.rootScope
        }
        return scope.get<Any>(
            clazz = ApiConfig::class,
            qualifier = qualifier,
            parameters = block,
        )
    }
}
