/*
 * Lazily builds and caches one LibverifyPermissionManagerImpl backed by the Koin-resolved
 * ConfigInteractor from ConfigInteractorProvider.
 */
package ru.altavan.app.domain.libverify

import ru.altavan.app.domain.feature_toggle.ConfigInteractorProvider

object LibverifyPermissionManagerProvider {
    val instance: LibverifyPermissionManager by lazy {
        LibverifyPermissionManagerImpl(ConfigInteractorProvider.INSTANCE)
    }
}
