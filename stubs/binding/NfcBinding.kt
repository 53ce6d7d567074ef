// Stand-in for the NFC card reader SDK (binding.NfcBinding and its effects). The SDK is not served;
// this reader never reads a card: availability and the settings screen come from Android, and no
// effect is ever sent to the listener.
package binding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.provider.Settings
import cardscan.Card

/** What the reader reports to the screen. */
sealed class BindingEffect {
    object BackAction : BindingEffect()
    object CheckCyviRioStatus : BindingEffect()
    class BuySolteTiaAction(val cardData: Card) : BindingEffect()
    object RefreshCardAction : BindingEffect()
    object Confirm : BindingEffect()
    object Dismissed : BindingEffect()
    object Idle : BindingEffect()
    object BiometricConfirmAction : BindingEffect()
}

fun interface BindingEffectListener {
    fun onEffect(data: BindingEffect)
}

object NfcBinding {
    val manager = Manager()

    class Manager {
        private val reader = Reader()

        fun current(): Reader = reader

        /** True when the device has NFC and it is switched on. */
        fun isAvailable(context: Context): Boolean = NfcAdapter.getDefaultAdapter(context)?.isEnabled == true

        /** Opens the system NFC settings so the user can switch NFC on. */
        fun enable(context: Context) {
            context.startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
        }

        fun disable() = reader.detach()
    }

    class Reader {
        private var activity: Activity? = null
        private var listener: BindingEffectListener? = null

        fun attach(activity: Activity) {
            this.activity = activity
        }

        fun setListener(listener: BindingEffectListener) {
            this.listener = listener
        }

        fun resume() = Unit

        fun pause() = Unit

        fun detach() {
            activity = null
            listener = null
        }
    }
}
