/*
 * Maps the build flavor to a verification service name. "urent" and "jet" get their constants, and
 * any other flavor gets an empty string.
 */
package ru.altavan.app.domain.libverify

import ru.altavan.app.BuildConfig

class LibverifyServiceNameResolver {

    companion object {
        const val URENT_VERIFICATION_SERVICE_NAME = "urent_registration"
        const val JET_VERIFICATION_SERVICE_NAME = "jet_registration"
    }

    fun getVerificationServiceName(): String =
        when (BuildConfig.FLAVOR) {
            "urent" -> URENT_VERIFICATION_SERVICE_NAME
            "jet" -> JET_VERIFICATION_SERVICE_NAME
            else -> ""
        }
}
