/*
 * Renders the promotion header: a title taken from resources, the caller-supplied subtitle, and
 * then a full-width header image, separated by design-system spacers. The composable emits
 * siblings with no container of its own, so it relies on the caller's layout (for example a
 * Column) to stack them vertically.
 */
package app.promotion.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources.R
import ui.compose.subTitleStyle
import ui.compose.title1Style as titleStyle
import modifier2.testId

@Composable
internal fun HeaderContent(subtitle: String) {
    Text(
        text = stringResource(R.string.plus_promotion_header_title),
        modifier = Modifier
            .padding(horizontal = DesignSystem.shapes.spacing.screenPadding)
            .testId("PlusPromotionHeaderContentText"),
        style = titleStyle()
    )
    // The small text gap keeps the title and subtitle visually grouped. The larger section gap
    // below separates them from the image.
    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.textGap))
    Text(
        text = subtitle,
        modifier = Modifier
            .padding(horizontal = DesignSystem.shapes.spacing.screenPadding)
            .testId("PlusPromotionHeaderContentSecondText"),
        style = subTitleStyle()
    )

    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.sectionGap))
    // The image gets no horizontal padding, so it spans the full width while both texts stay inset
    // by screenPadding. A null contentDescription marks it as decorative for accessibility
    // services.
    Image(
        painter = painterResource(R.drawable.plus_promotion_header),
        modifier = Modifier
            .fillMaxWidth()
            .testId("PlusPromotionHeaderContentImage"),
        contentDescription = null
    )
}
