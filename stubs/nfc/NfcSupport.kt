// Stand-in for the NFC card reader SDK's device check (nfc.NfcSupport): whether the device has an
// NFC reader at all, switched on or not.
package nfc

import android.content.Context
import android.nfc.NfcAdapter

object NfcSupport {
    fun isNfcAvailable(context: Context): Boolean = NfcAdapter.getDefaultAdapter(context) != null
}
