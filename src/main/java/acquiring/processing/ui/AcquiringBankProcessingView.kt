/*
 * Lays out the processing screen: a full-size themed box inset for the status and navigation bars,
 * a top bar, and an inner box layering the processing content and the buttons. The back icon's
 * presence depends on the screen state, and every user action is forwarded through onEvent.
 */
package acquiring.processing.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.bank.processing.AcquiringBankScreenState
import app.bank.processing.ProcessingAction
import app.config.DesignSystem
import app.ui.topbar.TopBarWithContent
import modifier2.testId
import payment.acquiring.AcquiringBankProvider

@Composable
internal fun renderView(
    modifier: Modifier = Modifier,
    acquiringBankType: AcquiringBankProvider,
    screenState: AcquiringBankScreenState,
    onEvent: (ProcessingAction) -> Unit
) {
    Box(
        modifier = modifier.fillMaxSize()
            .background(
                color = DesignSystem.theme.colors.background,
            ).statusBarsPadding()
            .navigationBarsPadding()
            .testId("AcquiringBankProcessingScreen"),
        contentAlignment = Alignment.Center
    ) {
        // The back icon exists only in BANK_APP_OPENING and PROCESSING; in every other state
        // navIcon is null. Tapping it sends CloseScreen with isSuccessBinding set to false.
        TopBarWithContent(
            navIcon = if (screenState == AcquiringBankScreenState.BANK_APP_OPENING ||
                screenState == AcquiringBankScreenState.PROCESSING
            ) {
                {
                    onEvent
                        .invoke(ProcessingAction.CloseScreen(isSuccessBinding = false))
                }
            } else {
                null
            },
            closeButton = null
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomEnd
            ) {
                ProcessingContent(
                    screenState,
                    acquiringBankType
                )

                // Placed after ProcessingContent in the same Box, so the buttons draw above it,
                // aligned bottom-end.
                ButtonContent(screenState, onEvent)
            }
        }
    }
}
