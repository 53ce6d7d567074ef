/*
 * Draws the booking screen's bottom action area as a centered, full-width column. A primary button
 * calls onOkClick. When isActive is true, a cancel button that calls onCancelClick sits above it.
 */
package booking.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton

@Composable
internal fun BookingBottomContainer(
    isActive: Boolean,
    onCancelClick: () -> Unit,
    onOkClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = DesignSystem.shapes.spacing.bottom),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The primary label switches on isActive: booking_start while active, otherwise
        // booking_ok.
        val text = when {
            isActive -> stringResource(ResourceIds.booking_start)
            else -> stringResource(ResourceIds.booking_ok)
        }
        // The cancel button is shown only while active; the ok button is always shown
        if (isActive) {
            SecondaryButton(
                text = stringResource(ResourceIds.booking_cancel),
                onClick = onCancelClick
            )
            // The gap only appears when both buttons are present, so a lone primary button gets no
            // extra space above it.
            Spacer(modifier = Modifier.height(DesignSystem.shapes.offsets.medium))
        }
        PrimaryButton(
            text = text,
            onClick = onOkClick
        )
    }
}
