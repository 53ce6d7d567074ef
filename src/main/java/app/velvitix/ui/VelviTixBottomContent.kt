package app.velvitix.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.auth.promo.VelviTixIntent
import app.config.DesignSystem
import app.resources2.R
import modifier2.testId
import ui.widgets.buttons.PrimaryButton

@Composable
fun VelviTixBottomContent(
    onEvent: (VelviTixIntent) -> Unit,
) {
    // A click only emits VelviTixIntent.ButtonClick and the caller handles it. UI tests find
    // this button by its testId, so keep the tag unchanged.
    PrimaryButton(
        text = stringResource(R.string.velviTixButton),
        modifier = Modifier
            .padding(
                horizontal = DesignSystem.dimens.spacing.medium,
                vertical = DesignSystem.dimens.spacing.small,
            )
            .testId("VelviTixPrimaryButton"),
        onClick = { onEvent(VelviTixIntent.ButtonClick) },
    )
}
