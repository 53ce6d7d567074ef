/*
 * Lays out a reward card as layered children of one full-size Box: a background image, the
 * uppercased title, a wide banner, a badge, and a column holding the description and body. These
 * children are not stacked in a column flow. Most are aligned TopCenter and kept apart only by top
 * paddings from LocalStyle's dimen values. The badgeRes overload wraps the resource in
 * RewardBadgeView and delegates to the slot overload.
 */
package season.results.style

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.obderex.R
import app.obderex.ResourceIds

/**
 * Declared on BoxScope so it can use align. It pins the badge to the top center at the style's
 * badge size and top offset, and ContentScale.Fit keeps the whole image inside that box.
 */
@Composable
private fun BoxScope.RewardBadgeView(
    badgeRes: Int,
) {
    val style = LocalStyle.current
    Image(
        painter = painterResource(badgeRes),
        contentDescription = null,
        modifier = Modifier
            .padding(top = style.dimen.badgeTopPadding)
            .size(style.dimen.badgeSize)
            .align(Alignment.TopCenter),
        contentScale = ContentScale.Fit,
    )
}

@Composable
fun RewardView(
    title: String,
    description: String?,
    body: String,
    badgeRes: Int,
    modifier: Modifier = Modifier,
) {
    RewardView(
        title,
        description,
        body,
        badge = {
            RewardBadgeView(badgeRes)
        },
        modifier = modifier,
    )
}

/**
 * The badge slot runs in the outer Box's BoxScope, so a caller can align its own content the same
 * way RewardBadgeView does.
 */
@Composable
fun RewardView(
    title: String,
    description: String?,
    body: String,
    badge: @Composable BoxScope.() -> Unit,
    modifier: Modifier = Modifier,
) {
    val style = LocalStyle.current
    // A Box draws its children in declaration order, so later children paint over earlier ones
    // wherever they overlap.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(style.colors.background),
    ) {
        Image(
            painter = painterResource(ResourceIds.rewardBackground),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(DesignSystem.dimens.spacings.medium),
        )
        // Both paddings narrow the title's available width. uppercase() applies invariant-locale
        // rules, so the result does not depend on the device language.
        Text(
            text = title.uppercase(),
            modifier = Modifier
                .padding(horizontal = DesignSystem.dimens.spacings.extraLarge)
                .padding(top = style.dimen.titleTopPadding)
                .align(Alignment.TopCenter),
            color = style.colors.content,
            textAlign = TextAlign.Center,
            style = style.typography.title,
        )
        // Wide banner stretched to the full width below the title
        Image(
            painter = painterResource(R.drawable.reward_banner),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = style.dimen.imageTopPadding)
                .padding(horizontal = style.dimen.imageHorizontalPadding)
                .align(Alignment.TopCenter)
                .aspectRatio(5.0f),
            contentScale = ContentScale.FillWidth,
        )
        // Drawn after the banner, so the badge appears on top of it wherever their top paddings
        // make them overlap.
        badge()
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(horizontal = DesignSystem.dimens.spacings.large)
                .padding(top = style.dimen.contentTopPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null description becomes an empty Text. That Text still takes one line of subtitle
            // height, which pushes the body down.
            Text(
                text = description ?: "",
                color = style.colors.content,
                textAlign = TextAlign.Center,
                style = style.typography.subtitle,
            )
            Text(
                text = body,
                modifier = Modifier.padding(top = style.dimen.bodyTopPadding),
                color = style.colors.content,
                textAlign = TextAlign.Center,
                style = style.typography.body,
            )
        }
    }
}
