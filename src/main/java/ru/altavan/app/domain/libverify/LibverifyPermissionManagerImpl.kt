/*
 * Returns the phone-state and call-log permissions only when the LIBVERIFY flag's attachment sets
 * PERMISSION_ONBOARDING to true, and otherwise an empty array.
 */
package ru.altavan.app.domain.libverify

import android.Manifest
import android.util.Log

import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.domain.feature_toggle.LIBVERIFY
import ru.altavan.app.domain.feature_toggle.PERMISSION_ONBOARDING

class LibverifyPermissionManagerImpl(
    private val configInteractor: ConfigInteractor
): LibverifyPermissionManager {

    companion object {
        /**
         * The set lives in the companion, so dropPermissions empties it for every instance for the
         * rest of the process. After that the method returns an empty array even when the flag is
         * true.
         */
        val allowedPermissions = mutableSetOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALL_LOG
        )
    }

    override fun getAllowedPermissions(): Array<String> {
        val attachment = configInteractor.getFeatureFlag(LIBVERIFY).attachment
        Log.d("FLASHCALL", "Onboarding flag: ${attachment?.get(PERMISSION_ONBOARDING)}")

        // The strict comparison with true means a missing attachment, a missing key or a
        // non-Boolean value all lead to the empty array.
        return if (configInteractor.getFeatureFlag(LIBVERIFY).attachment?.get(PERMISSION_ONBOARDING) == true){
            allowedPermissions.toTypedArray()
        } else {
            emptyArray()
        }
    }

    override fun dropPermissions() {
        Log.d("FLASHCALL", "Permission was dropped")
        allowedPermissions.clear()
    }
}
