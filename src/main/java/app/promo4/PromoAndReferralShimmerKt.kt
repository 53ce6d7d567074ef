/*
 * Draws skeleton placeholders for the promo and referral screen while it loads.
 * PromoAndReferralShimmer stacks a header placeholder and a promo block placeholder on the
 * background color, then adds a surface-colored filler that takes the leftover height. Most sizes
 * come from DesignSystem dimens, with a few fixed dp heights and widths. The promo block keeps a
 * working enter-promo button. PromoAndReferralLorsadexShimmer is a separate one-row placeholder
 * that the full-screen shimmer does not use.
 */
package app.promo4

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import app.resources2.ResourceIds
import skeleton.baseSkeleton
import skeleton.sizedSkeleton
import app.config.DesignSystem

/**
 * Only the bottom corners are rounded. The extraLarge bottom padding sets the gap below the second
 * skeleton.
 */
@Composable
private fun HeaderBlockShimmer() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = DesignSystem.colors.palette.surface,
                shape = RoundedCornerShape(
                    bottomStart = DesignSystem.dimens.corners.large,
                    bottomEnd = DesignSystem.dimens.corners.large
                )
            )
            .padding(horizontal = DesignSystem.dimens.spacing.small)
            .padding(bottom = DesignSystem.dimens.spacing.extraLarge)
    ) {
        // A fixed 132 dp skeleton sits above a second one whose height is the design system's
        // header shape size.
        baseSkeleton(
            height = 132.dp
        )
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.medium))
        baseSkeleton(
            height = DesignSystem.dimens.shapes.header
        )
    }
}

/**
 * A single 60 dp skeleton with small vertical padding, not used by PromoAndReferralShimmer.
 */
@Composable
fun PromoAndReferralLorsadexShimmer() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = DesignSystem.dimens.spacing.small),
    ) {
        baseSkeleton(
            height = 60.dp
        )
    }
}

@Composable
private fun ExistPromoBlockShimmer(
    onEnterPromoClicked: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                DesignSystem.colors.palette.surface,
                RoundedCornerShape(DesignSystem.dimens.corners.large)
            )
            .padding(
                horizontal = DesignSystem.dimens.spacing.small,
                vertical = DesignSystem.dimens.spacing.extraLarge
            ),
        horizontalAlignment = Alignment.Start
    ) {
        // Three text-line placeholders with fixed widths of 224, 260 and 200 dp. Their heights
        // reuse spacing tokens.
        sizedSkeleton(
            size = DpSize(224.dp, DesignSystem.dimens.spacing.extraLarge)
        )
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.extraSmall))

        sizedSkeleton(
            size = DpSize(260.dp, DesignSystem.dimens.spacing.medium)
        )
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.large))

        sizedSkeleton(
            size = DpSize(200.dp, DesignSystem.dimens.spacing.medium)
        )
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.small))

        // Three equal 84 dp placeholders, each followed by medium spacing, so the last spacer also
        // separates them from the button.
        baseSkeleton(height = 84.dp)
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.medium))
        baseSkeleton(height = 84.dp)
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.medium))
        baseSkeleton(height = 84.dp)
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.medium))

        // This is a real button in DEFAULT state, not a skeleton, so it stays clickable during
        // loading and calls the caller's callback.
        PrimaryButton(
            text = stringResource(ResourceIds.enter_promo),
            state = ButtonState2.DEFAULT,
            onClick = onEnterPromoClicked
        )
    }
}

@Composable
fun PromoAndReferralShimmer(
    modifier: Modifier = Modifier,
    onEnterPromoClicked: () -> Unit
) {
    // fillMaxSize gives the column a bounded height, so the weighted filler at the bottom gets a
    // finite share. Its surface color matches the promo block's background.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(DesignSystem.colors.palette.background)
    ) {
        HeaderBlockShimmer()
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.large))

        ExistPromoBlockShimmer(onEnterPromoClicked)
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.large))

        // fills the remaining height below the blocks
        Spacer(
            modifier = Modifier
                .background(DesignSystem.colors.palette.surface)
                .fillMaxWidth()
                .weight(1f)
        )
    }
}
