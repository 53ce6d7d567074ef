/*
 * Binds LibverifyPermissionManager to LibverifyPermissionManagerImpl, resolving its
 * configInteractor from the Koin scope when first requested.
 */
package ru.altavan.app.di

import org.koin.core.definition.Definition

import ru.altavan.app.domain.libverify.LibverifyPermissionManager
import ru.altavan.app.domain.libverify.LibverifyPermissionManagerImpl

internal val LibverifyPermissionManagerDefinition: Definition<LibverifyPermissionManager> = {
    LibverifyPermissionManagerImpl(
        configInteractor = get()
    )
}
