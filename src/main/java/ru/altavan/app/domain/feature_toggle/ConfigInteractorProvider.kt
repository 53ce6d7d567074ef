/*
 * Exposes a Koin-resolved ConfigInteractor, looked up on first access and then cached.
 */
package ru.altavan.app.domain.feature_toggle

import org.koin.java.KoinJavaComponent

object ConfigInteractorProvider {
    val INSTANCE: ConfigInteractor by lazy {
        KoinJavaComponent.get(ConfigInteractor::class.java)
    }
}
