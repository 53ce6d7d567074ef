/*
 * Resolves ApiConfig from Koin on first access to messageProvider and keeps it for this one
 * instance.
 */
package ru.altavan.data_cards.impl.data

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.mp.KoinPlatformTools

/**
 * Ленивый доступ к ApiConfig из Koin
 */
class DeleteCardMessages: KoinComponent {
    val messageProvider: ApiConfig by lazy(KoinPlatformTools.defaultLazyMode()) {
        get<ApiConfig>()
    }
}
