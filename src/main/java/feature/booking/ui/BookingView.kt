/*
 * Renders a full-width booking panel: a tinted close icon pinned to the top-start corner, over a
 * centered column holding the title block and the action buttons. The composable keeps no state of
 * its own. Every user action goes back up through onEvent, so the caller decides how to react.
 */
package feature.booking.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem
import app.ui.modifier.safeClickable
import booking.ui.BookingBottomContainer
import booking.ui.BookingTopContainer
import ru.altavan.feature_booking.impl.presentation.BookingEvent

@Composable
internal fun BookingView(
    title: String,
    subTitle: String,
    isEnabled: Boolean,
    onEvent: (BookingEvent) -> Unit,
) {
    // The Box paints the background and keeps the content above the navigation bar. Its Center
    // alignment applies only to children without their own align, which here is the Column.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(DesignSystem.colors.background.primary)
            .navigationBarsPadding(),
        contentAlignment = Alignment.Center,
    ) {
        // Padding is applied before statusBarsPadding, so the icon sits the medium spacing plus
        // the status bar inset below the top edge.
        Image(
            painter = painterResource(id = DesignSystem.icons.close),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(
                    start = DesignSystem.spacing.medium,
                    top = DesignSystem.spacing.medium,
                )
                .statusBarsPadding()
                .size(DesignSystem.sizes.medium)
                .safeClickable {
                    // The close icon sends the same event as the OK button below, so the receiver
                    // handles both paths the same way.
                    onEvent.invoke(BookingEvent.CloseBookingEvent)
                },
            colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary),
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DesignSystem.spacing.medium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The top container gets title and subTitle unchanged; this composable does no
            // formatting of them.
            BookingTopContainer(
                title = title,
                subTitle = subTitle,
            )
            // isEnabled is passed on as isActive. Cancel maps to CancelBookingEvent, while OK maps
            // to CloseBookingEvent rather than to an event of its own.
            BookingBottomContainer(
                isActive = isEnabled,
                onCancelClick = {
                    onEvent.invoke(BookingEvent.CancelBookingEvent)
                },
                onOkClick = {
                    onEvent.invoke(BookingEvent.CloseBookingEvent)
                },
            )
        }
    }
}
