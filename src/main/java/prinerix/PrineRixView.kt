/*
 * Draws a static onboarding screen as a full-width column, centered both ways, with an image over
 * a title and a description. The image and texts come from resources and are styled by the design
 * system. It takes no parameters and holds no state, so it shows the same content on every call.
 */
package prinerix

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import modifier2.testId

@Composable
internal fun PrineRixView() {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .testId("PrineRixScreen"),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Image(
            painter = painterResource(DrawableIds.prineRixImage),
            contentDescription = null,
            modifier =
                Modifier
                    .padding(top = DesignSystem.shapes.spacing.large),
        )

        // The medium vertical padding spaces the title from both the image above and the
        // description below.
        Text(
            text = stringResource(ResourceIds.prineRixTitle),
            modifier =
                Modifier
                    .padding(vertical = DesignSystem.shapes.spacing.medium),
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.title,
        )

        Text(
            text = stringResource(ResourceIds.prineRixDescription),
            modifier =
                Modifier
                    .padding(bottom = DesignSystem.shapes.spacing.small),
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.body,
        )
    }
}
