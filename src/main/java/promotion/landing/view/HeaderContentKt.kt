/*
 * Emits a centred headline, a 16.dp spacer, a centred caption subtitle and a full-width header
 * image, in that order. It has no container of its own, so the caller's layout decides how they
 * stack. The subtitle is trialSubtitleText when isTrial is true and subscriptionSubtitleText
 * otherwise. Each visible element has its own test id.
 */
package promotion.landing.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.DrawableIds
import modifier2.testId

@Composable
fun HeaderContent(
    titleText: String,
    subscriptionSubtitleText: String,
    trialSubtitleText: String,
    isTrial: Boolean,
) {
    // Uses a fixed 20.dp horizontal padding rather than a DesignSystem dimension, and the subtitle
    // below repeats it.
    Text(
        text = titleText,
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .testId("MtsPromotionHeaderText"),
        color = DesignSystem.colors.text.primary,
        textAlign = TextAlign.Center,
        style = DesignSystem.typography.headline,
    )
    Spacer(modifier = Modifier.height(16.dp))
    Text(
        text = if (isTrial) trialSubtitleText else subscriptionSubtitleText,
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .testId("MtsPromotionHeaderSecondText"),
        color = DesignSystem.colors.text.primary,
        textAlign = TextAlign.Center,
        style = DesignSystem.typography.caption,
    )

    // offset moves the drawn image down by extraLarge without changing its measured size. The
    // image can overlap what follows instead of pushing it down.
    Image(
        painter = painterResource(DrawableIds.img_promotion_header),
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .offset(y = DesignSystem.dimens.padding.extraLarge)
            .testId("MtsPromotionHeaderImage")
    )
}
