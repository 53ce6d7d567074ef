/*
 * A closable bottom sheet that skips its collapsed state, renders PddTestScreen with a
 * Koin-provided FlagrViewModel, and sends that view model an Init event when the sheet is created.
 */
package ru.altavan.feature_pdd.impl.presentation.view

import android.os.Bundle
import androidx.compose.runtime.Composable
import org.koin.androidx.viewmodel.ext.android.viewModel
import pddscreen.PddTestScreen
import pddviewmodel.FlagrViewModel
import pddviewmodel.PddTestEvent
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope

class PddTestBottomSheet : DefaultBottomSheet(
    isCloseButtonVisible = true,
    isClosable = true,
    skipCollapsed = true,
) {

    /**
     * Koin resolves this lazily on first access, which here is the Init call in onCreate.
     */
    private val viewModel by viewModel<FlagrViewModel>()

    @Composable
    override fun ColumnScope.MainContent() {
        PddTestScreen(
            this@PddTestBottomSheet,
            viewModel,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Init is sent on every creation, so a retained view model receives it again after
        // re-creation.
        viewModel.onEvent(PddTestEvent.Init)
    }

    companion object {
        fun newInstance(): PddTestBottomSheet = PddTestBottomSheet()
    }
}
