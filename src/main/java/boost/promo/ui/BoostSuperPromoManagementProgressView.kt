/*
 * Renders a super boost progress bar with a caption below it, styled by SuperBoostStatus. The
 * public composable derives the filled share from total minus current, picks a caption and a fill
 * brush from the status, then layers a bordered, clipped track, an inner fill Box and a
 * status-specific overlay. Two private overlays show a title with a remaining/total counter, and
 * the third shows an icon with a title and no counter. All sizes, colors, shapes and text styles
 * come from app.config.DesignSystem.
 */
package boost.promo.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.style.TextAlign
import app.resources2.MipmapIds
import app.resources2.ResourceIds
import ru.altavan.data_subscription.api.entity.response.SuperBoostsInfoResponse

/**
 * The fill share is based on total minus current, so the bar grows as current falls. title is
 * substituted into every caption, and current also drives the plural day string.
 */
@Composable
fun BoostSuperPromoManagementProgressView(
    modifier: Modifier = Modifier,
    superBoostStatus: SuperBoostsInfoResponse.SuperBoostStatus,
    current: Int,
    total: Int,
    title: String = "",
) {
    // Filled share of the bar; never drops below a small visible minimum
    val progressFilled = remember(current, total) {
        // A total of zero would divide by zero here, so that case jumps straight to the 0.07
        // floor.
        if (total != 0) {
            // For total 10 and current 3 the share is 7/10 = 0.7. For current 10 it is 0, and
            // maxOf lifts it to 0.07. A current above total gives a negative share, which is also
            // lifted to 0.07.
            val fillPercent = (total - current).toFloat() / total
            maxOf(fillPercent, 0.07f)
        } else {
            0.07f
        }
    }

    // current is passed twice: once to choose the plural form and once as the format argument
    // inside it.
    val currentDayString = pluralStringResource(MipmapIds.progressCount, current, current)

    // The without-prolongation caption takes only the title. The other two statuses also insert
    // the plural day string.
    val statusText = when (superBoostStatus) {
        SuperBoostsInfoResponse.SuperBoostStatus.LOCKED -> stringResource(ResourceIds.superBoostLockedCaption, currentDayString, title)
        SuperBoostsInfoResponse.SuperBoostStatus.UNLOCKED_WITHOUT_PROLONGATION -> stringResource(ResourceIds.superBoostWithoutProlongationCaption, title)
        SuperBoostsInfoResponse.SuperBoostStatus.UNLOCKED_WITH_PROLONGATION -> stringResource(ResourceIds.superBoostWithProlongationCaption, currentDayString, title)
    }
    // Clamped so the counter never shows a negative number. For current 12 and total 10, remaining
    // is 0 and the counter reads 0/10.
    val remaining = (total - current).coerceAtLeast(0)
    // Only LOCKED uses a solid accent color. Both unlocked statuses share the gradient brush.
    val progressBackgroundBrush = when (superBoostStatus) {
        SuperBoostsInfoResponse.SuperBoostStatus.LOCKED -> SolidColor(app.config.DesignSystem.colors.fill.accent.primary)
        else -> app.config.DesignSystem.colors.gradients.superBoost
    }

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // BoxWithConstraints exposes maxWidth so the fill can be sized as a fraction of the track.
        // The clip keeps the fill inside the bar shape.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .height(app.config.DesignSystem.dimens.size.progressBar)
                .border(
                    2.dp,
                    app.config.DesignSystem.colors.surface.progressTrack,
                    app.config.DesignSystem.shapes.progress.bar
                )
                .clip(app.config.DesignSystem.shapes.progress.bar)
                .background(app.config.DesignSystem.colors.surface.progressTrack)
        ) {
            // With maxWidth 300.dp and a share of 0.7, the fill is 210.dp wide. At the 0.07 floor
            // it is 21.dp.
            val progressWidth: Dp = maxWidth * progressFilled

            // The fill is declared first, so the overlay chosen below is drawn over it within the
            // same box.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(progressWidth)
                    .clip(app.config.DesignSystem.shapes.progress.bar)
                    .background(brush = progressBackgroundBrush)
            )

            // Both counter overlays receive remaining rather than current, so they read
            // remaining/total.
            when (superBoostStatus) {
                SuperBoostsInfoResponse.SuperBoostStatus.LOCKED -> ProgressTitleLockedView(
                    current = remaining,
                    total = total
                )

                SuperBoostsInfoResponse.SuperBoostStatus.UNLOCKED_WITH_PROLONGATION -> ProgressTitleWithProlongationView(
                    current = remaining,
                    total = total
                )

                SuperBoostsInfoResponse.SuperBoostStatus.UNLOCKED_WITHOUT_PROLONGATION -> ProgressTitleWithoutProlongationView()
            }
        }

        // The caption sits below the bar, padded horizontally and centered so multi-line text
        // stays balanced.
        Spacer(modifier = Modifier.height(app.config.DesignSystem.dimens.spacing.captionGap))
        Text(
            modifier = Modifier.padding(
                horizontal = app.config.DesignSystem.dimens.spacing.captionHorizontal
            ),
            text = statusText,
            color = app.config.DesignSystem.colors.text.primary,
            style = app.config.DesignSystem.typography().caption,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * The weighted Spacer pushes the counter to the right edge while the title stays on the left.
 * softWrap false and maxLines 1 keep the counter on a single line.
 */
@Composable
private fun ProgressTitleLockedView(
    current: Int,
    total: Int,
) {
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = app.config.DesignSystem.dimens.spacing.titleHorizontal),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(ResourceIds.superBoostLockedTitle),
            style = app.config.DesignSystem.typography().title
        )

        Spacer(modifier = Modifier.weight(1f))

        Text(
            text = "$current/$total",
            softWrap = false,
            maxLines = 1,
            style = app.config.DesignSystem.typography().counter
        )
    }
}

/**
 * Same layout as the locked overlay; only the title string differs.
 */
@Composable
private fun ProgressTitleWithProlongationView(
    current: Int,
    total: Int,
) {
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = app.config.DesignSystem.dimens.spacing.titleHorizontal),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(ResourceIds.superBoostWithProlongationTitle),
            style = app.config.DesignSystem.typography().title
        )

        Spacer(modifier = Modifier.weight(1f))

        Text(
            text = "$current/$total",
            softWrap = false,
            maxLines = 1,
            style = app.config.DesignSystem.typography().counter
        )
    }
}

/**
 * The icon and title are centered as a group across the whole bar, with no counter. The null
 * contentDescription marks the icon as decorative for accessibility services.
 */
@Composable
private fun ProgressTitleWithoutProlongationView() {
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Image(
                painter = painterResource(app.config.DesignSystem.icons.common.small.unlocked),
                contentDescription = null,
                modifier = Modifier.size(app.config.DesignSystem.dimens.size.iconSmall),
                colorFilter = ColorFilter.tint(app.config.DesignSystem.colors.icon.accent)
            )

            Spacer(modifier = Modifier.width(app.config.DesignSystem.dimens.spacing.iconGap))

            Text(
                text = stringResource(ResourceIds.superBoostWithoutProlongationTitle),
                color = app.config.DesignSystem.colors.text.secondary,
                style = app.config.DesignSystem.typography().title
            )
        }
    }
}
