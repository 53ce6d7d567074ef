/*
 * Emits a headline, body text and an image as siblings with no container of their own, so their
 * arrangement comes from the caller. VelviTixContent places them in a column centered
 * horizontally.
 */
package app.velvitix.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.resources2.R
import modifier2.testId

@Composable
fun VelviTixHeaderContent(
    bonusMinutes: Int,
) {
    // bonusMinutes is passed as a string format argument, so a value of 30 is put into
    // velviTixText as "30".
    Text(
        text = stringResource(R.string.velviTixText, bonusMinutes.toString()),
        modifier = Modifier.testId("VelviTixHeaderText"),
        color = DesignSystem.colors.text.primary,
        textAlign = TextAlign.Center,
        style = DesignSystem.typography.headline,
    )
    Spacer(Modifier.height(DesignSystem.dimens.spacing.medium))
    Text(
        text = stringResource(R.string.velviTixSecondText),
        modifier = Modifier.testId("VelviTixSecondText"),
        color = DesignSystem.colors.text.primary,
        textAlign = TextAlign.Center,
        style = DesignSystem.typography.body,
    )
    Spacer(Modifier.height(DesignSystem.dimens.spacing.small))
    // contentDescription is null, so accessibility services skip the image. The offset moves it
    // down by xLarge when drawn but does not change the space it takes, so it can overlap what
    // comes after it.
    Image(
        painter = painterResource(R.drawable.velviTixImage),
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .offset(y = DesignSystem.dimens.spacing.xLarge)
            .testId("VelviTixImage"),
    )
}
