/*
 * Picks the title and message resources for the update screen from the update kind and a feature
 * flag, then shows an illustration, the title and the centred message in a column placed in the
 * middle of the enclosing Box.
 */
package app.update.view

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.material3.Text
import app.config.DesignSystem
import app.datetime.FeatureFlags
import app.resources2.DrawableIds
import app.resources2.ResourceIds

@Composable
internal fun BoxScope.showCenterContent(isHardUpdate: Boolean) {
    // Only the update kind picks the title; the feature flag has no effect on it.
    val title = if (isHardUpdate) ResourceIds.hardUpdateTitle else ResourceIds.softUpdateTitle
    // Four outcomes from two inputs: hard with flag gives hardUpdateAlternativeMessage, hard
    // without flag gives hardUpdateMessage, soft with flag gives softUpdateAlternativeMessage,
    // soft without flag gives softUpdateMessage. The flag is read on each recomposition.
    val message = if (isHardUpdate && FeatureFlags.AlternativeTexts.isEnabled()) ResourceIds.hardUpdateAlternativeMessage else if (isHardUpdate) ResourceIds.hardUpdateMessage
    else if (FeatureFlags.AlternativeTexts.isEnabled()) ResourceIds.softUpdateAlternativeMessage else ResourceIds.softUpdateMessage

    // Bottom padding of bottomContentPadding moves the centred column up, away from the bottom of
    // the Box where other content may sit.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .align(Alignment.Center)
            .fillMaxWidth()
            .padding(horizontal = DesignSystem.spacing.medium)
            .padding(bottom = DesignSystem.sizes.bottomContentPadding)
    ) {
        // A null contentDescription marks the image as decorative for accessibility services.
        Image(
            painter = painterResource(DrawableIds.updateIllustration),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.height(DesignSystem.spacing.large))
        Text(
            text = stringResource(title),
            style = DesignSystem.typography.title,
        )
        Spacer(modifier = Modifier.height(DesignSystem.spacing.large))
        Text(
            text = stringResource(message),
            style = DesignSystem.typography.body,
            textAlign = TextAlign.Center
        )
    }
}
