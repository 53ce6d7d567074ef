/*
 * Hosts the gift-packet sheet, passing its events to the view model and answering the view model's
 * side effects by closing the bottom sheet.
 */
package app.midemex.ui

import androidx.compose.runtime.Composable
import presentation.GiftPacketSideEffect
import presentation.GiftPacketViewModel
import ru.altavan.feature_main_screen.gift_packet.impl.gift_packet_fragment.presentation.sheet.MideMexBottomSheet
import theme.AppTheme

@Composable
fun MideMexScreen(bottomSheet: MideMexBottomSheet, viewModel: GiftPacketViewModel) {
   AppTheme {
      MideMexSheet(onEvent = { viewModel.onEvent(it) })
   }
   // Side effects are collected outside AppTheme, independent of the theme wrapper around the
   // sheet.
   viewModel.collectSideEffect { handleSideEffect(bottomSheet, it) }
}

/**
 * As an expression with a subject, this when must cover every GiftPacketSideEffect case, so a new
 * case needs a branch here.
 */
fun handleSideEffect(bottomSheet: MideMexBottomSheet, sideEffect: GiftPacketSideEffect) =
   when (sideEffect) {
      GiftPacketSideEffect.OnCloseScreen -> {
         bottomSheet.collapseAndClose()
      }
   }
