/*
 * Shows the daily pass status in a modal bottom sheet that skips the collapsed state. Its content
 * is SolteTiaStatusSheet, backed by a Koin view model, and a click collapses and closes the sheet.
 */
package ru.altavan.feature_daily_pass.impl.presentation.screens.status

import androidx.compose.runtime.Composable
import app.brasalor.SolteTiaStatusSheet
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope

class SolteTiaStatusBottomSheet : DefaultBottomSheet(
    isModalSheet = true,
    skipCollapsed = true,
    isClosable = true
) {

    private val viewModel: SolteTiaStatusViewModel by viewModel()

    @Composable
    override fun ColumnScope.MainContent() {
        SolteTiaStatusSheet(
            viewModel = viewModel,
            onClick = {
                collapseAndClose()
            }
        )
    }

    /**
     * ResumeEvent is sent on every resume, so the pass and its remaining time are fetched and
     * recomputed each time the sheet comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onEvent(Event.ResumeEvent)
    }
}
