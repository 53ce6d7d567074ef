/*
 * Shows a rent-end confirmation dialog that renders RentEndContent in a Compose view with the
 * Koin-provided view model. The dialog type is read lazily from the arguments. The confirm and
 * cancel callbacks become RentEndEvent values sent to that view model, and Confirm carries the
 * same type.
 */
package ru.altavan.feature_rent_end.impl.presentation.rentEndDialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.feature_rent_end.api.RentEndDialogType
import uikit.R

/**
 * Диалог подтверждения завершения аренды.
 */
class RentEndDialog : DialogFragment() {
    private val viewModel: RentEndViewModel by viewModel()
    /**
     * Read on first access. It is null when the argument is missing or is not a RentEndDialogType,
     * and requireNotNull in the content then throws IllegalArgumentException.
     */
    private val type: RentEndDialogType? by lazy {
        arguments?.get(RENT_END_TYPE_ARGUMENT_KEY) as? RentEndDialogType
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialog = AlertDialog.Builder(requireActivity())

        val composeView = ComposeView(requireContext())
        composeView.setContent {
            RentEndContent(
                type = requireNotNull(type),
                dialog = this@RentEndDialog,
                viewModel = viewModel,
                onConfirm = {
                    viewModel.sendEvent(RentEndEvent.Confirm(requireNotNull(type)))
                },
                onCancel = {
                    viewModel.sendEvent(RentEndEvent.Cancel)
                }
            )
        }

        alertDialog.setView(composeView)
        return alertDialog.create().apply {
            window?.setBackgroundDrawableResource(R.drawable.dialog_background)
        }
    }

    companion object {
        private const val RENT_END_TYPE_ARGUMENT_KEY = "rent end type argument"
    }
}
