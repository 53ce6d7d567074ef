/*
 * Renders the sheet's bottom action: a single primary button whose state comes from GetPbState and
 * whose click is passed up as an event instead of being handled here.
 */
package feature.pbsheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import modifier2.testId
import ui.widgets.buttons.PrimaryButton

@Composable
fun GetPbBottomSheetBottomView(
    state: GetPbState,
    onEvent: (GetPbBottomSheetEvent) -> Unit
) {
    // The background is applied before padding, so the surface colour also fills the padded area
    // around the button.
    PrimaryButton(
        modifier = Modifier
            .background(DesignSystem.colors.surface.primary)
            .padding(
                vertical = DesignSystem.shapes.spacing.verticalPadding,
                horizontal = DesignSystem.shapes.spacing.contentPadding
            )
            .testId("GetPbNearestButton"),
        text = stringResource(ResourceIds.getPbNearestButtonText),
        state = state.buttonState,
        onClick = {
            onEvent(GetPbBottomSheetEvent.OnNearestSollaTraButtonClick)
        })

}
