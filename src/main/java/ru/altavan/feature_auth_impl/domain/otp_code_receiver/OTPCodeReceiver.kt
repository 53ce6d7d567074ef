/*
 * Receives the SMS Retriever broadcast and, when its status is SUCCESS, hands the consent intent
 * it carries to the registered listener. setListener must be called before the broadcast arrives,
 * or the intent is dropped.
 */
package ru.altavan.feature_auth_impl.domain.otp_code_receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import ki0.OtpCodeListener

class OTPCodeReceiver : BroadcastReceiver() {

    private var listener: OtpCodeListener? = null

    fun setListener(otpCodeReceiverListener: OtpCodeListener) {
        listener = otpCodeReceiverListener
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent?.action) {

            val extras = intent.extras
            // Only the retrieved-SMS action reaches here; its extras carry a Status under
            // EXTRA_STATUS.
            val status = extras!![SmsRetriever.EXTRA_STATUS] as Status

            if (status.statusCode == CommonStatusCodes.SUCCESS) {
                val consentIntent = extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                // A missing consent intent or unset listener ends the call with no callback.
                consentIntent?.let { listener?.onConsentIntentReceived(it) }
            }
        }
    }

}
