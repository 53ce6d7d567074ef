package ki0

import android.content.Intent

/**
 * Told by OTPCodeReceiver when the SMS Retriever hands over the user-consent intent for a code SMS.
 */
interface OtpCodeListener {
    fun onConsentIntentReceived(intent: Intent)
}
