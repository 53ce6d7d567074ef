/*
 * Shows an empty-state illustration with a centered label below it. The whole column is pushed
 * down by a top offset computed from the current screen height. historyIsEmpty chooses between the
 * primary and secondary label strings, while the illustration stays the same in both cases. The
 * image and the text each carry a test id so UI tests can find them.
 */
package app.wallet.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.resources2.ResourceIds
import layout.ScreenOffsets
import modifier2.testId

@Composable
fun EmptyHistoryView(
    modifier: Modifier = Modifier,
    historyIsEmpty: Boolean
) {
    // true selects the primary message and false the secondary one; nothing else in the layout
    // depends on this flag.
    val label = stringResource(
        if (historyIsEmpty) ResourceIds.empty_history_primary else ResourceIds.empty_history_secondary
    )
    // Reading LocalConfiguration makes this composable recompose when the configuration changes,
    // for example on rotation, so the offset is recomputed for the new height.
    val configuration = LocalConfiguration.current
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
        // Top offset depends on the screen height
        modifier = modifier.padding(top = ScreenOffsets.topOffset(configuration.screenHeightDp))
    ) {
        // ColorFilter.tint replaces the colors of the illustration's drawn pixels with the theme
        // icon tint, keeping their alpha.
        Image(
            painter = painterResource(DesignSystem.icons.illustrations.walletEmpty),
            modifier = Modifier
                .size(DesignSystem.dimensions.sizes.emptyStateIcon)
                .testId("WalletEmptyIcon"),
            contentDescription = "",
            colorFilter = ColorFilter.tint(
                color = DesignSystem.colors.base.iconTint
            )
        )
        // Column centering only centers the text box as a whole. TextAlign.Center is still needed
        // so each wrapped line of a long label is centered too.
        Text(
            text = label,
            modifier = Modifier
                .padding(top = DesignSystem.dimensions.spacing.emptyStateLabel)
                .testId("WalletEmptyLabel"),
            style = DesignSystem.typography.body,
            color = DesignSystem.colors.text.secondary,
            textAlign = TextAlign.Center
        )
    }
}
