/*
 * Wraps a Logger obtained lazily from Koin the first time logger is read.
 */
package ru.altavan.data_profile.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

internal class DeleteAvatarLogger : KoinComponent {
    val logger: Logger by inject()
}
