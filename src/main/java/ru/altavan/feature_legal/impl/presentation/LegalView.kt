/*
 * Renders the legal sheet body as up to two tappable link cells and a close button, all driven by
 * a LegalState. Taps are reported to the caller as LegalSheetEvent values. The view keeps no state
 * of its own. Which cells appear depends only on the link strings in state, and what a tap does is
 * decided by whoever handles onEvent.
 */
package ru.altavan.feature_legal.impl.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ui.widgets.buttons.SecondaryButton
import ui.cell.Cell
import ui.cell.MainPart
import ui.cell.RightPart
import app.config.DesignSystem
import legal.state.LegalState
import app.resources2.ResourceIds

@Composable
fun LegalView(
    state: LegalState,
    onEvent: (LegalSheetEvent) -> Unit
) {
    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))
    // A link cell is shown only once its URL is known
    if (state.accessionLink.isNotEmpty()) {
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))
        // Tapping this cell sends LoadRequested, which the view model answers by opening
        // accessionLink in a web view.
        Cell(
            onClick = { onEvent(LegalSheetEvent.LoadRequested) },
            mainPart = MainPart.SimpleText(
                text = stringResource(ResourceIds.accessionLinkTitle),
                style = MainPart.TextStyle.Subtitle1
            ),
            rightPart = RightPart.Icon(iconId = DesignSystem.images.icons.common.trailingIcon)
        )
    }

    if (state.privacyLink.isNotEmpty()) {
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))
        // Tapping this cell sends AcceptRequested, which the view model maps to opening
        // privacyLink in a web view.
        Cell(
            onClick = { onEvent(LegalSheetEvent.AcceptRequested) },
            mainPart = MainPart.SimpleText(
                text = stringResource(ResourceIds.privacyLinkTitle),
                style = MainPart.TextStyle.Subtitle1
            ),
            rightPart = RightPart.Icon(iconId = DesignSystem.images.icons.common.trailingIcon)
        )
    }

    // This button is drawn whatever the state, and its tap sends RetryRequested, which the view
    // model turns into CloseSheet.
    SecondaryButton(
        modifier = Modifier
            .padding(horizontal = DesignSystem.shapes.spacing.large)
            .fillMaxWidth()
            .padding(vertical = DesignSystem.shapes.spacing.medium),
        text = stringResource(ResourceIds.closeButtonTitle),
        onClick = { onEvent(LegalSheetEvent.RetryRequested) }
    )
}
