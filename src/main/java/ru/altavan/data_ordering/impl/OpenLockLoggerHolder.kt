package ru.altavan.data_ordering.impl

import koin.a_2
import koin.b_2
import oj.c_2
import ru.altavan.core_logger.api.Logger

internal class OpenLockLoggerHolder : a_2 {
    /**
     * Resolved on first access and kept for this instance; new holders resolve again.
     */
    val logger: Logger by lazy<Logger>(c_2.a.b()) {
        // Resolve from the component's own scope if it has one, otherwise from the root scope
        val component: a_2 = this
        val scope = if (component is b_2) component.a() else component.getKoin().g().d()
        scope.e(Logger::class, null, null)
    }
}
