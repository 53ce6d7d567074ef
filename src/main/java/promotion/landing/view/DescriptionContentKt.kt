/*
 * Shows the localized promotion description as one tertiary-coloured paragraph, with a test id for
 * UI tests.
 */
package promotion.landing.view

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import modifier2.testId

@Composable
fun DescriptionContent() {
    // The two padding calls add up, so the text gets large horizontal insets and the contentBottom
    // spacing below it.
    Text(
        text = stringResource(ResourceIds.promotion_description),
        modifier = Modifier
            .padding(horizontal = DesignSystem.dimens.padding.large)
            .padding(bottom = DesignSystem.dimens.spacing.contentBottom)
            .testId("MtsPromotionContentDescription"),
        color = DesignSystem.colors.text.tertiary,
        style = DesignSystem.typography.paragraph,
    )
}
