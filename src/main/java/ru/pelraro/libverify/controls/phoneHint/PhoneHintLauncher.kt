/*
 * Starts the phone-number hint picker through an activity result launcher that the caller has
 * already registered.
 */
package ru.pelraro.libverify.controls.phoneHint

import android.content.Context

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest

import ru.pelraro.libverify.phone.hint.PhoneHintService

class PhoneHintLauncher(
    private val activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>
) {

    fun launch(context: Context) {
        // If no intent is returned, nothing is launched; the result goes to whoever registered the
        // launcher.
        PhoneHintService.createIntent(context)?.let {
            activityResultLauncher.launch(
                IntentSenderRequest.Builder(it.intentSender).build()
            )
        }
    }
}
