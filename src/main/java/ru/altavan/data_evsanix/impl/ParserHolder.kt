/*
 * Gives the repository the error-message provider from Koin, resolved on the first getParser call
 * and reused by that holder instance afterwards.
 */
package ru.altavan.data_evsanix.impl

import org.koin.core.component.KoinComponent
import app.auth2.ApiConfig as ErrorMessageProvider
import org.koin.mp.KoinPlatformTools

class ParserHolder : KoinComponent {
    private val lazyParser: Lazy<ErrorMessageProvider> =
        lazy(
            KoinPlatformTools.defaultLazyMode(),
            ParserLazyInitializer(
                this,
                null,
                null,
            ),
        )

    fun getParser(): ErrorMessageProvider = lazyParser.value
}
