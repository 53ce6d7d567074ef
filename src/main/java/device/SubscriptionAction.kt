package device

import android.content.Context
import android.telephony.TelephonyManager

/**
 * The country of the phone's SIM card, which the SMS code request sends as phoneCountryCode.
 */
object SubscriptionAction {
    /** The SIM's ISO country code in upper case, for example "RU"; empty without a SIM. */
    fun getBundleIdentifier(context: Context): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simCountryIso.orEmpty().uppercase()
}
