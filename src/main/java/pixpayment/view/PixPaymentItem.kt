/*
 * Draws one Pix payment card in Compose, stacked top to bottom: a header row with an icon badge, a
 * title built from count, a description and a trailing icon, then the payment link block, then a
 * row pairing the time text with a progress bar. The composable keeps no state of its own, so
 * every shown value comes from its parameters. The copy action is routed so the caller's
 * onCopyCLick receives the same link string that was displayed. All spacing, colours, shapes and
 * text styles come from DesignSystem.
 */
package pixpayment.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import pixpayment.PixLinkContent
import resources.R

/**
 * progress drives the bar at the bottom, where 0f shows an empty track and 1f a full one; time is
 * shown verbatim beside it.
 */
@Composable
fun PixPaymentItem(
    modifier: Modifier = Modifier,
    count: Int,
    time: String,
    progress: Float,
    link: String,
    onCopyCLick: (String) -> Unit,
) {
    // The caller's modifier is applied before the horizontal screen padding, so any size or
    // background it sets lies outside that padding.
    Column(
        modifier = modifier
            .padding(horizontal = DesignSystem.dimens.padding.screen),
    ) {
        Row {
            // The background is clipped to the icon container shape before size is applied, giving
            // a fixed badge with the smaller Pix image centred inside.
            Box(
                modifier = Modifier
                    .background(DesignSystem.colors.background.iconContainer, DesignSystem.shapes.iconContainer)
                    .size(DesignSystem.dimens.size.iconContainer),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(DesignSystem.icons.payment.pix),
                    contentDescription = null,
                    modifier = Modifier.size(DesignSystem.dimens.size.iconSmall),
                )
            }
            Spacer(modifier = Modifier.width(DesignSystem.dimens.size.gap))
            Column {
                // count is passed as the format argument of the title string resource, so the
                // resource decides how the number is worded.
                Text(
                    text = stringResource(R.string.pix_payment_title, count),
                    color = DesignSystem.colors.text.primary,
                    style = DesignSystem.typography.body,
                )
                Text(
                    text = stringResource(R.string.pix_payment_description),
                    color = DesignSystem.colors.text.secondary,
                    style = DesignSystem.typography.caption,
                )
            }
            Icon(
                painter = painterResource(DesignSystem.icons.common.general.trailing),
                contentDescription = null,
                modifier = Modifier.size(DesignSystem.dimens.size.icon),
                tint = DesignSystem.colors.icon.primary,
            )
        }
        Spacer(modifier = Modifier.height(DesignSystem.dimens.size.icon))
        // The wrapper lambda captures link, so a copy tap always reports the link given to this
        // item.
        PixLinkContent.showPixLink(
            link = link,
            onCopyClicked = { onCopyCLick(link) },
        )
        Spacer(
            modifier = Modifier.height(DesignSystem.dimens.size.iconSmall),
        )

        Row {
            Text(
                text = time,
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.body,
            )
            Spacer(modifier = Modifier.width(DesignSystem.dimens.size.gapSmall))
            // In the Row, the text and spacer are measured first, so fillMaxWidth takes only the
            // width left over; the bar is 4dp tall and centred against the text.
            LinearProgressIndicator(
                progress = progress,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterVertically)
                    .height(4.dp),
                color = DesignSystem.colors.progress.indicator,
                backgroundColor = DesignSystem.colors.progress.track,
                strokeCap = StrokeCap.Round,
            )
        }
    }
}
