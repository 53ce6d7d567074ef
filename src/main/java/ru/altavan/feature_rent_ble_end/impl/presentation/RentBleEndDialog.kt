/*
 * Builds an alert dialog whose only content is a Compose view showing BleEndContent, which gets
 * the fragment's dismiss so the content can close the dialog itself.
 */
package ru.altavan.feature_rent_ble_end.impl.presentation

import rentbleend.BleEndContent
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import uikit.R

/**
 * Диалог завершения аренды через BLE.
 */
class RentBleEndDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialog = AlertDialog.Builder(requireActivity())

        val composeView = ComposeView(requireContext())
        composeView.setContent { BleEndContent(::dismiss) }

        alertDialog.setView(composeView)
        return alertDialog.create().apply {
            // The shared uikit drawable replaces the default dialog background; window is
            // nullable, hence the safe call.
            window?.setBackgroundDrawableResource(R.drawable.dialog_background)
        }
    }
}
