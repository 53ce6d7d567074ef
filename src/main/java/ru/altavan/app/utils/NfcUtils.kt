/*
 * Reports whether the device has an NFC adapter and whether it is switched on.
 */
package ru.altavan.app.utils

import android.content.Context
import android.nfc.NfcAdapter
import android.nfc.NfcManager

object NfcUtils {

    fun deviceHasNfc(context: Context): Boolean {
        val manager = context.getSystemService(Context.NFC_SERVICE) as NfcManager
        return manager.defaultAdapter != null
    }

    fun isNfcEnabled(context: Context): Boolean {
        // With no adapter there is nothing to enable, so the result is false.
        val nfcAdapter = NfcAdapter.getDefaultAdapter(context) ?: return false

        return try {
            nfcAdapter.isEnabled
        } catch (exception: Exception) {
            // If reading the flag throws, it is read once more before giving up with false.
            try {
                nfcAdapter.isEnabled
            } catch (ex: Exception) {
                false
            }
        }
    }

}
