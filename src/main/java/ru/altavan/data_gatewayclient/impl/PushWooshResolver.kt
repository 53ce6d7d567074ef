package ru.altavan.data_gatewayclient.impl

import koin.a_2
import koin.b_2
import app.auth2.ApiConfig as ErrorMessageProvider

class PushWooshResolver(
    private val component: a_2,
    private val qualifier: jj.a_2?,
    private val parameters: Function0<*>?,
) : () -> ErrorMessageProvider {
    /**
     * Same lookup as LoggerResolver, but it resolves ErrorMessageProvider with the given qualifier
     * and parameters.
     */
    override fun invoke(): ErrorMessageProvider {
        return (if (component is b_2) {
            component.a()
        } else {
            component.getKoin().g().d()
        }).e(ErrorMessageProvider::class, qualifier, parameters)
    }
}
