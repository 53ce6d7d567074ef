/*
 * Bottom sheet that hosts MideMexScreen, passing it the sheet itself and a Koin-provided
 * GiftPacketViewModel, with the dragger hidden and closing allowed.
 */
package ru.altavan.feature_main_screen.gift_packet.impl.gift_packet_fragment.presentation.sheet

import androidx.compose.runtime.Composable
import app.config.DesignSystem
import presentation.GiftPacketViewModel
import app.midemex.ui.MideMexScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope

class MideMexBottomSheet :
    DefaultBottomSheet(
        true,
        isDraggerVisible = false,
        isClosable = true,
        skipCollapsed = true,
    ) {
    /**
     * Koin resolves this lazily on first access, scoped to this fragment.
     */
    private val viewModel: GiftPacketViewModel by viewModel()

    companion object {
        fun newInstance() = MideMexBottomSheet()
    }

    @Composable
    override fun ColumnScope.MainContent() {
        // The labelled this passes the sheet, not the ColumnScope receiver.
        MideMexScreen(this@MideMexBottomSheet, viewModel)
    }
}
