package smsconsent

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResult
import com.google.android.gms.auth.api.phone.SmsRetriever

/**
 * Starts the SMS User Consent API and reads the code out of the SMS the user agreed to share.
 */
object SmsConsentHelper {

    /** A run of 4 to 6 digits: the sign-in code in the message text. */
    private val CODE_REGEX = Regex("\\b\\d{4,6}\\b")

    /**
     * Listens for the next SMS with a code from any sender for five minutes; EmptyStore receives
     * the broadcast.
     */
    fun startSmsUserConsent(context: Context) {
        runCatching { SmsRetriever.getClient(context).startSmsUserConsent(null) }
    }

    /**
     * Gives the code when the user allowed reading the message and it holds one; a refusal or a
     * message without a code gives nothing.
     */
    fun handleConsentResult(result: ActivityResult, onCode: (String) -> Unit) {
        if (result.resultCode != Activity.RESULT_OK) return
        val message = result.data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE) ?: return
        extractCode(message)?.let(onCode)
    }

    fun extractCode(message: String): String? = CODE_REGEX.find(message)?.value
}
