/*
 * Wraps an ApiConfig obtained lazily from Koin the first time service is read.
 */
package ru.altavan.data_profile.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class DeleteAvatarService : KoinComponent {
    val service: ApiConfig by inject()
}
