/*
 * Supplies the ApiConfig imported as ErrorMessageProvider from Koin as a lazy initializer, looking
 * it up in the component's own scope when it has one and in the root scope otherwise.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_gatewayclient.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi
import app.auth2.ApiConfig as ErrorMessageProvider

class PushWooshResolver(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ErrorMessageProvider {
    /**
     * The qualifier and parameters are passed through unchanged.
     */
    override fun invoke(): ErrorMessageProvider {
        return (if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }).get(ErrorMessageProvider::class, qualifier, parameters)
    }
}
