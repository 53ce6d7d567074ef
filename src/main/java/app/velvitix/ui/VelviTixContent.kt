/*
 * Stacks the top bar, the header and the numbered cell card in a full-width column with medium
 * horizontal padding, centered horizontally. Only bonusMinutes is read from the state, and
 * CloseClick is the only intent this composable can send.
 */
package app.velvitix.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.auth.promo.VelviTixIntent
import app.auth.promo.VelviTixState
import app.config.DesignSystem

@Composable
fun VelviTixContent(
    state: VelviTixState,
    onEvent: (VelviTixIntent) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = DesignSystem.dimens.spacing.medium),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The close callback is turned into VelviTixIntent.CloseClick here, so the top part
        // never gets the whole intent callback.
        VelviTixTopBar { onEvent(VelviTixIntent.CloseClick) }
        VelviTixHeaderContent(state.bonusMinutes)
        VelviTixCellContent()
    }
}
