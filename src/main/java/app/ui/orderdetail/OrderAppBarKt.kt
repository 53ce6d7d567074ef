/*
 * Draws the order detail top bar as a row holding a single floating close button that calls
 * onCloseClick. The caller's modifier goes to the row, while the button gets its own padding and
 * the design-system shape, color and elevation.
 */
package app.ui.orderdetail

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import modifier2.testId

@Composable
internal fun OrderAppBar(
    modifier: Modifier,
    onCloseClick: () -> Unit,
) {
    Row(
        modifier = modifier,
    ) {
        // UI tests find the button by the test id OrderDetailCloseButton, so renaming it breaks
        // those lookups.
        FloatingActionButton(
            onClick = onCloseClick,
            modifier = Modifier
                .padding(
                    start = DesignSystem.dimens.padding.regular,
                    top = DesignSystem.dimens.padding.compact
                )
                .testId("OrderDetailCloseButton"),
            shape = DesignSystem.shapes.button,
            containerColor = DesignSystem.colors.background.button,
            elevation = FloatingActionButtonDefaults.elevation(),
            content = {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = "Close",
                )
            },
        )
    }
}
