package ru.altavan.core_logger.api

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Gives code that is not built by Koin (error paths of repositories) the app's [Logger]; each
 * read resolves it from Koin.
 */
interface LoggerHolder : KoinComponent {
    val logger: Logger
        get() = get()
}
