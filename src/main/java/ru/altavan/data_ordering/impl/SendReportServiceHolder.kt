/*
 * Lazily resolves an ApiConfig from Koin on the first getService call; later calls return that
 * cached instance, so Koin must be started by then.
 */
package ru.altavan.data_ordering.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class SendReportServiceHolder : KoinComponent {
    private val serviceLazy: Lazy<ApiConfig> = inject()
    fun getService(): ApiConfig = serviceLazy.value
}
