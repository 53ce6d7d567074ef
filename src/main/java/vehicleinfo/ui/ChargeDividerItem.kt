package vehicleinfo.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.config.DesignSystem

/** The thin line that parts the cells of the active ride's vehicle card. */
@Composable
fun ChargeDividerItem() {
    HorizontalDivider(
        modifier = Modifier.padding(vertical = DesignSystem.dimens.spacing.extraSmall),
        thickness = 1.dp,
        color = DesignSystem.colors.common.border,
    )
}
