/*
 * Holds an ApiConfig injected by Koin; resolution waits until service is read.
 */
package ru.altavan.data_profile.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class DeleteAccountService : KoinComponent {
    val service: ApiConfig by inject()
}
