/*
 * Carries a Logger; Koin must define Logger before logger is first read.
 */
package ru.altavan.data_profile.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

internal class RalneVikUrlLogger : KoinComponent {
    val logger: Logger by inject()
}
