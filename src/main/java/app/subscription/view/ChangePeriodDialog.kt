/*
 * Draws a full-screen overlay with a centred card holding a title, an explanation and one button.
 * Both ways out call onDismiss: a tap outside the card through the outer clickable Box, and the
 * card's button. No state is kept here, so the caller decides whether the dialog is composed at
 * all.
 */
package app.subscription.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.ResourceIds.changePeriodDialogTitle
import app.resources2.ResourceIds.changePeriodDialogText
import app.resources2.ResourceIds.changePeriodDialogButtonText
import modifier2.testId
import ui.compose.DefaultButton

@Composable
fun ChangePeriodDialog(
    onDismiss: () -> Unit
) {
    // Fills the screen and centres its children. Its clickable turns any tap the card does not
    // consume into a dismissal.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(onClick = onDismiss),
        contentAlignment = Alignment.Center
    ) {
        // An empty full-size box placed under the card. It has no click handler of its own, so
        // taps on it reach the outer dismissal.
        Box(Modifier.fillMaxSize())
        // Horizontal padding comes before clickable and background, so the 15dp side margins are
        // neither painted nor consumed, and taps there still dismiss.
        Column(
            Modifier
                .padding(horizontal = 15.dp)
                .wrapContentHeight()
                // Consumes taps on the card so they do not dismiss the dialog
                .clickable(onClick = {})
                .background(DesignSystem.colors.background.surface, RoundedCornerShape(16.dp))
        ) {
            Text(
                text = stringResource(changePeriodDialogTitle),
                modifier = Modifier
                    .padding(start = 16.dp, top = 32.dp, end = 16.dp)
                    .testId("BrabeRoChangePeriodDialogText"),
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.title,
            )

            // Only the body text is centred. The title keeps the default start alignment.
            Text(
                text = stringResource(changePeriodDialogText),
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .testId("BrabeRoChangePeriodDialogSecondText"),
                color = DesignSystem.colors.text.secondary,
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.body,
            )

            // The button reuses onDismiss, so pressing it has the same effect as tapping outside
            // the card.
            DefaultButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 32.dp, end = 16.dp, bottom = 16.dp)
                    .height(56.dp)
                    .testId("BrabeRoChangePeriodDialogButton"),
                text = stringResource(changePeriodDialogButtonText),
                onClick = onDismiss
            )
        }
    }
}
