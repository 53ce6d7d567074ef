package smsconsent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * The SMS User Consent receiver the code screen registers for SMS_RETRIEVED. On a successful
 * broadcast it passes the consent intent to the callback; timeouts and other statuses are dropped,
 * so the user types the code by hand.
 */
class EmptyStore : BroadcastReceiver() {

    private var consentCallback: ConsentCallback? = null

    fun setConsentCallback(callback: ConsentCallback) {
        consentCallback = callback
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val extras = intent.extras ?: return
        @Suppress("DEPRECATION")
        val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
        if (status.statusCode != CommonStatusCodes.SUCCESS) return
        @Suppress("DEPRECATION")
        val consentIntent = extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT) ?: return
        consentCallback?.onConsentIntent(consentIntent)
    }
}
