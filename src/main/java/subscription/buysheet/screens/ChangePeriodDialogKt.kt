/*
 * Shows a full-screen modal: a dimmed backdrop with a centered card holding a title, a body text
 * and a single button. The function keeps no state of its own. Tapping outside the card or
 * pressing the button only calls onDismiss, so the caller decides when to stop showing it.
 */
package subscription.buysheet.screens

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
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import resources.R
import theme.AppTheme
import ui.compose.DefaultButton

@Composable
fun ChangePeriodDialog(
        onDismiss: () -> Unit
) {
    // The outer Box fills the screen and is clickable, so any tap that no child consumes calls
    // onDismiss. Children are drawn in declaration order, so the backdrop sits beneath the card.
    Box(
            modifier = Modifier.fillMaxSize().clickable(onClick = onDismiss),
            contentAlignment = Alignment.Center
    ) {
        // Dimmed backdrop
        Box (
                modifier = Modifier.fillMaxSize().alpha(0.45f).background(
                    colorResource(R.color.primary)
                )
        )
        // Empty click handler keeps taps on the card from dismissing the dialog
        Column(
                modifier = Modifier
                        .padding(horizontal = 15.dp)
                        .wrapContentHeight()
                        .clickable {  }
                        .background(colorResource(R.color.background), RoundedCornerShape(16.dp)),
                horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title has no textAlign, unlike the body text below, and it relies on the
            // column's horizontal centering.
            Text(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 32.dp),
                text =  stringResource(R.string.change_period_dialog_title),
                style = AppTheme.typography.title,
                color = colorResource(
                        R.color.primary
                )
            )

            // The body is explicitly center-aligned, so text that wraps across lines stays
            // centered inside the 16dp side padding.
            Text(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp),
                text =  stringResource(R.string.change_period_dialog_text),
                style = AppTheme.typography.body,
                    textAlign = TextAlign.Center,
                color = colorResource(
                        R.color.secondary
                )
            )

            // The button reuses onDismiss, so pressing it has the same effect as tapping the
            // backdrop. Its height is fixed at 56dp, and its 16dp bottom padding closes the card.
            DefaultButton(
                modifier = Modifier.fillMaxWidth().padding(
                        start = 16.dp, end = 16.dp, top = 32.dp, bottom = 16.dp
                ).height(56.dp),
                text = stringResource(R.string.change_period_dialog_button),
                onClick = onDismiss
            )
        }
    }
}
