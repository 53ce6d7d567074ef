/*
 * Shows a modal, closable bottom sheet on a light-blue background whose two content areas share
 * one injected FreezeViewModel. The main area receives the view model and the sheet itself, and
 * the bottom area forwards each event to the view model's onEvent. Callers build it through
 * create().
 */
package ru.altavan.feature_subscription.mts_premium.impl.freeze_info

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import app.config.DesignSystem
import app.premium.freeze.FreezeViewModel
import freeze.info.ui.FreezeInfoBottomContent
import freeze.info.ui.FreezeInfoScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope

internal class FreezeInfoSheet : DefaultBottomSheet(
    isModalSheet = true,
    isClosable = true,
    contentBackground = SolidColor(Color(0xFFE4F0FF)),
) {
    /**
     * Koin resolves this lazily on first read, and both content slots read this same property.
     */
    private val viewModel: FreezeViewModel by viewModel()

    @Composable
    override fun ColumnScope.MainContent() {
        // Inside the ColumnScope receiver, plain this is the receiver, so the sheet itself is passed via
        // the labelled this.
        FreezeInfoScreen(viewModel = viewModel, freezeInfoSheet = this@FreezeInfoSheet)
    }

    @Composable
    override fun BottomContent() {
        FreezeInfoBottomContent(
            onEvent = { viewModel.onEvent(it) }
        )
    }

    companion object {
        fun create() = FreezeInfoSheet()
    }
}
