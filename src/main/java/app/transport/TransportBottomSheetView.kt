/*
 * Lays out the transport bottom sheet. The outer column animates size changes, and the inner
 * column paints the sheet background with its top shape and horizontal padding. transportContent
 * then stacks a cashback banner, the transport item, a section spacer, the menu and a bottom
 * inset. The caller's height fraction drives an animated value that both positions the item and
 * sets the menu's alpha. State and onEvent reach every child unchanged.
 */
package app.transport

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import app.config.DesignSystem
import app.ride.action.ScreenEvent
import app.ride.action.TransportState

/**
 * height is a fraction, not a size in dp; it is forwarded to transportContent as fraction.
 */
@Composable
fun transportBottomSheetView(
    height: Float,
    state: TransportState,
    onEvent: (ScreenEvent) -> Unit,
) {
    // This column only adds animateContentSize, so size changes from the inner content, such as
    // the banner showing or hiding, animate instead of jumping.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize(tween()),
    ) {
        // The background comes before the padding, so the sheet colour and shape span the full
        // width, padding included.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = DesignSystem.colors.background.sheet,
                    shape = DesignSystem.shapes.sheet.top
                )
                .padding(horizontal = DesignSystem.spacing.layout.horizontal),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            transportContent(height, state, onEvent)
        }
    }
}

@Composable
private fun transportContent(
    fraction: Float,
    state: TransportState,
    onEvent: (ScreenEvent) -> Unit,
) {
    // The value eases from its last value to each new fraction rather than snapping; the empty
    // label only affects animation tooling.
    val rotation = animateFloatAsState(targetValue = fraction, label = "")
    // Reading .value here makes this composable recompose on every animation frame. The menu's
    // alpha is abs(value), so -0.4 gives 0.4, and 0 makes it invisible while it still takes up its
    // space.
    val value = rotation.value
    CashbackBanner(
        visible = state.isCashbackBannerVisible,
        cashbackPercent = state.cashbackPercent,
        onEvent = onEvent,
    )
    // The item gets both the raw and the animated fraction. If fraction jumps from 0 to 1, offset
    // is 1 at once while sheetOffset climbs to 1 over the animation.
    TransportItem(
        offset = fraction,
        sheetOffset = value,
        modifier = Modifier
            .padding(top = DesignSystem.spacing.layout.contentTop)
            .fillMaxWidth(),
        state = state,
        onEvent = onEvent
    )

    // Spacing between transport item and menu
    Spacer(modifier = Modifier.height(DesignSystem.spacing.layout.section))

    // Menu
    TransportMenu(
        modifier = Modifier.graphicsLayer(alpha = kotlin.math.abs(value)),
        state = state,
        onEvent = onEvent
    )

    // Bottom spacing
    Spacer(modifier = Modifier.height(DesignSystem.spacing.component.bottomInset))
}
