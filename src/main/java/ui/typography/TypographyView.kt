/*
 * Builds a typography preview screen with a chip bar that picks which typography TypographyUi
 * displays. Chip clicks and back presses only become TypographyEvents, so what is shown changes
 * only when the incoming state.selectedChip changes.
 */
package ui.typography

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.soltetia.typography.TypographyEvent
import app.soltetia.typography.TypographyState
import app.debugmenu.DesignSystemView
import app.design.palette.LegacyPalette
import app.typography.HelpViewModel
import resources.R

@Composable
fun TypographyView(
    modifier: Modifier = Modifier,
    state: TypographyState,
    onEvent: (TypographyEvent) -> Unit,
) {
    Column(
        modifier = modifier
            .background(LegacyPalette.instance.accentBlue)
            .fillMaxWidth()
    ) {
        // The chip's title goes out unchanged in OnChipClicked, and it is compared with the
        // ScreenSize labels below.
        DesignSystemView(
            title = stringResource(R.string.factor_variations),
            chips = state.chips,
            selectedChip = state.selectedChip,
            onBackClick = { onEvent(TypographyEvent.OnBackClicked) },
            onChipClick = { title -> onEvent(TypographyEvent.OnChipClicked(title)) }
        )
        Spacer(Modifier.height(32.dp))
        // DEVICE shows the current MaterialTheme typography, and the other labels convert their
        // size set through HelpViewModel.toMaterialTypography. A selectedChip that matches no
        // label shows nothing below the spacer.
        if (state.selectedChip == ScreenSize.DEVICE.label) {
            TypographyUi(MaterialTheme.typography)
        } else if (state.selectedChip == ScreenSize.LARGE.label) {
            TypographyUi(HelpViewModel.toMaterialTypography(Large))
        } else if (state.selectedChip == ScreenSize.MEDIUM.label) {
            TypographyUi(HelpViewModel.toMaterialTypography(Medium))
        } else if (state.selectedChip == ScreenSize.SMALL.label) {
            TypographyUi(HelpViewModel.toMaterialTypography(Small))
        } else if (state.selectedChip == ScreenSize.XSMALL.label) {
            TypographyUi(HelpViewModel.toMaterialTypography(XSmall))
        }
    }
}
