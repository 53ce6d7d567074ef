package ru.altavan.app.domain.libverify

import android.content.Context
import ru.pelraro.libverify.controls.VerificationController

/**
 * The app's controller of the SMS verification SDK, made with the permission manager that decides
 * which permissions the verification may ask for (the SDK's stand-in asks for none).
 */
class VerificationControllerImpl(
    @Suppress("unused") private val permissionManager: LibverifyPermissionManager,
    context: Context,
) : VerificationController(context)
