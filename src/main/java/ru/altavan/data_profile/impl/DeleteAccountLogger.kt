/*
 * Holds a Logger injected by Koin; resolution waits until logger is read.
 */
package ru.altavan.data_profile.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

internal class DeleteAccountLogger : KoinComponent {
    val logger: Logger by inject()
}
