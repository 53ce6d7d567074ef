/*
 * Gathers composable lambdas as properties of one object, so each is created once and the same
 * instance is shared by every reader. There are five empty slot fillers. There is also an icon
 * that shows the battery drawable in the primary icon color, and an AnimatedVisibilityScope lambda
 * that only draws a horizontal divider.
 */
package app.ui.topbar

import androidx.compose.runtime.Composable
import app.config.DesignSystem
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.Icon
import androidx.compose.ui.res.painterResource
import app.config.BatteryIconResources

/**
 * Singleton composable lambdas used by [TopBarContainer].
 */
internal object TopBarContainerSingletons {

    /**
     * These slot lambdas have empty bodies, so passing one fills its slot with nothing.
     */
    val leadingSlotLambda: @Composable () -> Unit = {}
    val trailingSlotLambda: @Composable () -> Unit = {}
    val actionSlotLambda: @Composable () -> Unit = {}
    val titleSlotLambda: @Composable () -> Unit = {}
    val footerSlotLambda: @Composable () -> Unit = {}

    /** Icon slot lambda. */
    val iconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(BatteryIconResources.batteryIcon),
            contentDescription = null,
            tint = DesignSystem.colors.icon.primary
        )
    }

    /** AnimatedVisibility lambda. */
    val animatedVisibilityLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        HorizontalDivider()
    }
}
