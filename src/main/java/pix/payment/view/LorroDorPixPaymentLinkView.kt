/*
 * Draws a tappable card with a label and, beneath it, a single line of the supplied link text, and
 * reports taps through onCopyClicked. The click modifier sits on the Column itself, so the label,
 * the spacer and the link text all share one tap target.
 */
package pix.payment.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import app.config.DesignSystem
import app.resources2.ResourceIds
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.background
import app.ui.modifier.appClickable
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer

@Composable
fun linkView(modifier: Modifier = Modifier, link: String, onCopyClicked: () -> Unit) {
    // The caller's modifier comes first, so any padding it carries forms a margin outside the
    // coloured background. The inner padding comes after the background, so the colour also fills
    // the space around the texts.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(DesignSystem.colors.b().n(), DesignSystem.elevations.b().b())
            .padding(
                DesignSystem.shapes.c().e(),
                DesignSystem.shapes.c().c()
            )
            .appClickable { onCopyClicked() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(ResourceIds.linkLabel),
            style = DesignSystem.typography.a(),
            color = DesignSystem.colors.m().d(),
        )

        // The spacer's height sets the fixed gap between the label and the link line.
        Spacer(Modifier.height(DesignSystem.shapes.c().d()))

        // With maxLines set to 1 and overflow set to Clip, a long link is cut off at the card's
        // edge instead of wrapping or ending in an ellipsis. The fillMaxWidth modifier lets that
        // line use the full card width.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = link,
            style = DesignSystem.typography.g(),
            color = DesignSystem.colors.m().b(),
            overflow = TextOverflow.Clip,
            maxLines = 1,
        )
    }
}
