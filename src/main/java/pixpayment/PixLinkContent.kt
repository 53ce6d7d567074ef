/*
 * Shows a Pix payment link as a single tappable row that ends in a copy icon, and the awaiting
 * screen uses it. The row only reports the tap through onCopyClicked, and the caller does the
 * actual copying.
 */
package pixpayment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import app.config.DesignSystem
import app.ui.modifier.safeClickable
import modifiers.screenTag

object PixLinkContent {

    @Composable
    fun showPixLink(
        link: String,
        onCopyClicked: () -> Unit,
    ) {
        // The clickable modifier comes after padding, so only the padded inner area reacts to
        // taps. Taps on the padding band are not handled. It uses safeClickable, not
        // clickable.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(DesignSystem.colors.background.secondary, DesignSystem.shapes.medium)
                .padding(
                    horizontal = DesignSystem.paddings.horizontal,
                    vertical = DesignSystem.paddings.vertical,
                )
                .safeClickable(onClick = onCopyClicked),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text all the width left after the spacer and the icon. A long
            // link is therefore cut to one line with an ellipsis, while the icon keeps its full
            // size.
            Text(
                text = link,
                modifier = Modifier
                    .weight(1f)
                    .screenTag("PixAwaitingLinkLabel"),
                color = DesignSystem.colors.text.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = DesignSystem.typography.caption,
            )
            Spacer(modifier = Modifier.width(DesignSystem.spacing.extraSmall))
            // With no content description, screen readers skip the icon. The visible link text is
            // what the row offers them.
            Image(
                painter = painterResource(DesignSystem.icons.copy),
                contentDescription = null,
                modifier = Modifier.screenTag("PixAwaitingCopyIcon")
            )
        }
    }
}
