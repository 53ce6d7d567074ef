/*
 * Shows a modal, closable bottom sheet whose main content and bottom bar are both drawn from one
 * JalreNorViewModel. newInstance stores the argument in the fragment's Bundle under a fixed key.
 * On first use the sheet reads the argument back lazily and hands it to the view model through
 * Koin parameters. Each onResume sends a Refresh event to that same view model.
 */
package ru.altavan.feature_fill_payment_personal_info.impl

import android.os.Bundle
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.fillinfo.view.fillPersonalInfoScreen
import app.fillinfo.view.fillPersonalInfoBottomBar
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.jalrenor.ui.JalreNorEvent
import app.jalrenor.ui.JalreNorViewModel
import ru.altavan.feature_fill_payment_personal_info.api.entity.JalreNorSheetArgument
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet

class FillPersonalDataBottomSheet :
    DefaultBottomSheet(
        isModalSheet = true,
        isClosable = true,
        isClipShape = true,
    ) {

    override val bottomContentProvider: (@Composable () -> Unit) =
        {
            fillPersonalInfoBottomBar(viewModel)
        }

    private val argument: JalreNorSheetArgument by lazy {
        // Throws IllegalArgumentException when the sheet was created without newInstance or with a
        // value of another type, since the view model cannot be built without it.
        arguments?.get("FILL_PERSONAL_INFO_SHEET_ARGUMENT") as? JalreNorSheetArgument
            ?: throw IllegalArgumentException("FILL_PERSONAL_INFO_SHEET_ARGUMENT")
    }

    /**
     * Resolving this view model also resolves argument, so it needs arguments to be set first.
     */
    private val viewModel by viewModel<JalreNorViewModel> { parametersOf(argument) }

    @Composable
    override fun ColumnScope.MainContent() {
        fillPersonalInfoScreen(this@FillPersonalDataBottomSheet, viewModel)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so the view model gets Refresh each time the
        // sheet becomes visible again.
        viewModel.onEvent(JalreNorEvent.Refresh)
    }

    companion object {
        fun newInstance(
            argument: JalreNorSheetArgument,
        ): FillPersonalDataBottomSheet {
            return FillPersonalDataBottomSheet().apply {
                arguments = Bundle().apply {
                    // This key must match the one read back in argument.
                    putParcelable("FILL_PERSONAL_INFO_SHEET_ARGUMENT", argument)
                }
            }
        }
    }
}
