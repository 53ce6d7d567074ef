/*
 * Lazily builds and caches one VerificationControllerImpl from the shared permission manager and
 * App.instance, which must be non-null on first access.
 */
package ru.altavan.app.domain.libverify

import ru.pelraro.libverify.controls.VerificationController

import ru.altavan.app.App

object LibverifyControllerProvider {
    val instance: VerificationController by lazy {
        VerificationControllerImpl(LibverifyPermissionManagerProvider.instance, App.instance!!)
    }
}
