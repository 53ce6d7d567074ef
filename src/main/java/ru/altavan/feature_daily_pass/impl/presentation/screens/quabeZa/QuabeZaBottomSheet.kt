/*
 * A modal bottom sheet that opens fully expanded, skipping the collapsed state, and can be closed.
 * It renders QuabeZaScreen with its own Koin-provided QuabeZaViewModel and passes itself in, so
 * the screen can act on the sheet.
 */
package ru.altavan.feature_daily_pass.impl.presentation.screens.quabeZa

import androidx.compose.runtime.Composable
import quabeZa.QuabeZaScreen
import taltaVo.QuabeZaViewModel
import androidx.compose.foundation.layout.ColumnScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet

class QuabeZaBottomSheet(): DefaultBottomSheet(
        isModalSheet = true,
        skipCollapsed = true,
        isClosable = true
) {

    companion object

    private val viewModel: QuabeZaViewModel by viewModel()

    @Composable
    override fun ColumnScope.MainContent() {
        QuabeZaScreen(
            viewModel = viewModel,
            bottomSheet = this@QuabeZaBottomSheet
        )
    }

}
