package ru.altavan.data_subscription.impl

import koin.a_2
import koin.b_2
import oj.c_2
import ru.altavan.core_logger.api.Logger

class MySubscriptionsLoggerHolder : a_2 {

    // Resolved from the component's own scope if it has one, else from the root scope
    val logger: Logger by lazy(c_2.a.b()) {
        // Runs only on the first read of logger; a failed lookup is retried next read.
        val component: a_2 = this
        (if (component is b_2) component.a() else component.getKoin().g().d())
            .e<Logger>(Logger::class, null, null)
    }
}
