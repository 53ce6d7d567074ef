package ru.altavan.data_subscription.impl

import koin.a_2
import koin.b_2
import oj.c_2
import ru.altavan.core_logger.api.Logger

class CancelSubscriptionReasonsLoggerHolder : a_2 {

    // Resolved from the component's own scope if it has one, else from the root scope
    val logger: Logger by lazy(c_2.a.b()) {
        // If this lookup throws, nothing is cached and the next read of logger retries.
        val component: a_2 = this
        (if (component is b_2) component.a() else component.getKoin().g().d())
            .e<Logger>(Logger::class, null, null)
    }
}
