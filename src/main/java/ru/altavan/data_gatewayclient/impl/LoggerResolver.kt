package ru.altavan.data_gatewayclient.impl

import koin.a_2
import koin.b_2
import ru.altavan.core_logger.api.Logger

class LoggerResolver(
    private val component: a_2,
    private val qualifier: jj.a_2?,
    private val parameters: Function0<*>?,
) : () -> Logger {
    /**
     * If the component is a b_2, resolution goes through its a(); otherwise through getKoin().
     */
    override fun invoke(): Logger {
        return (if (component is b_2) {
            component.a()
        } else {
            component.getKoin().g().d()
        }).e(Logger::class, qualifier, parameters)
    }
}
