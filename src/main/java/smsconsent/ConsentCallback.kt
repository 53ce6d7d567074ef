package smsconsent

import android.content.Intent

/**
 * Told by EmptyStore when Play services has an SMS with a code and asks the user's consent to read
 * it; the intent is the consent dialog to launch for a result.
 */
interface ConsentCallback {
    fun onConsentIntent(consentIntent: Intent)
}
