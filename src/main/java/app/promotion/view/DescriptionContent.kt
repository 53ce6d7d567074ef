/*
 * Renders the promotion's two description paragraphs as sibling texts in the same color, each
 * inset 20dp horizontally. No wrapping layout is emitted, so the caller's container decides how
 * they stack.
 */
package app.promotion.view

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.R
import ui.compose.bodyStyle
import modifier2.testId

@Composable
internal fun DescriptionContent() {
    Text(
        text = stringResource(R.string.plus_promotion_description_first),
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .testId("PlusPromotionDescriptionContentSecondTextTestId"),
        style = bodyStyle(colorResource(R.color.plus_promotion_description))
    )

    // Padding is chained after the horizontal inset, putting this paragraph 12dp below the first
    // and leaving 100dp of empty space after it.
    Text(
        text = stringResource(R.string.plus_promotion_description_second),
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .padding(top = 12.dp, bottom = 100.dp)
            .testId("PlusPromotionDescriptionContentSecondText"),
        style = bodyStyle(colorResource(R.color.plus_promotion_description))
    )
}
