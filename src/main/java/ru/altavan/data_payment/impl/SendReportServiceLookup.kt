/*
 * Returns, without running it, a lambda that resolves ApiConfig with the given qualifier and
 * parameters. It uses the component's own scope when the component is a KoinScopeComponent and
 * Koin's root scope otherwise, and that scope is chosen only when the lambda is invoked.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_payment.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import org.koin.core.annotation.KoinInternalApi

private fun sendReportServiceLookup(scope: KoinComponent, key: Qualifier?, parameters: ParametersDefinition?) =
    {
        val s: Scope = if (scope is KoinScopeComponent) scope.scope else scope.getKoin().scopeRegistry.rootScope
        s.get<ApiConfig>(ApiConfig::class, key, parameters)
    }
