/*
 * Renders the referral banner on the main screen from BannersState, as either an animated goal
 * banner or a plain bonus banner. referralBanner picks the variant. AnimatedGoalReferralBanner
 * builds the text, measures it and runs several 300 ms Dp animations toward collapsed or expanded
 * targets. It passes their current values in an AnimatedBannerValues to GoalReferralBanner, which
 * lays out the image, text and progress bar. Flipping state.isReferralBannerCollapsed starts the
 * animations, because every target is recomputed from that flag on recomposition, and each card
 * tap sends MainScreenEvent.OnReferralBannerClick through onEvent.
 */
package bannerviews

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.mainscreen.event.BannersState
import app.mainscreen.event.MainScreenEvent
import app.resources2.DrawableIds
import app.resources2.PluralIds
import app.resources2.StringIds
import modifier2.testId
import theme.components.ProgressBars
import ru.altavan.data_profile.api.entity.response.ActiveGoalsResponse
import ru.altavan.data_profile.api.entity.response.ReferralInfoResponse

// Horizontal padding для баннера
private val horizontalPadding = DesignSystem.shapes.card.horizontalPadding

/**
 * Used as the card's end padding, the progress bar's bottom padding and the bar's start offset
 * when expanded.
 */
private val verticalPadding = DesignSystem.shapes.card.verticalPadding

/**
 * Entry point that shows nothing when the banner is hidden. A profile goal takes precedence over
 * referral info. The default banner appears only when isActive is exactly true, so a null isActive
 * also hides it.
 */
@Composable
fun referralBanner(
    modifier: Modifier = Modifier,
    state: BannersState,
    onEvent: (MainScreenEvent) -> Unit,
) {
    if (!state.isReferralBannerVisible) {
        return
    }

    val goal = state.firstProfileGoal
    val referralInfo = state.referralInfo
    if (goal != null) {
        AnimatedGoalReferralBanner(
            modifier = modifier,
            goal = goal,
            isCollapsed = state.isReferralBannerCollapsed,
            onEvent = onEvent,
        )
    } else if (referralInfo != null && referralInfo.isActive == true) {
        DefaultReferralBanner(
            modifier = modifier,
            referralInfo = referralInfo,
            onEvent = onEvent,
        )
    }
}

/**
 * Derives the collapsed or expanded text and the animation targets from isCollapsed, then hands
 * the current animated sizes to GoalReferralBanner. Null goal amount or trip count is treated as
 * 0, which is also passed as the plural count.
 */
@Composable
private fun AnimatedGoalReferralBanner(
    modifier: Modifier = Modifier,
    goal: ActiveGoalsResponse.Goal,
    isCollapsed: Boolean,
    onEvent: (MainScreenEvent) -> Unit,
) {
    val amount = goal.amount?.toInt() ?: 0
    val numberOfTrips = goal.numberOfTrips?.toInt() ?: 0
    val priceText = pluralStringResource(
        PluralIds.price_rub,
        count = amount,
        amount,
    )
    // Collapsed shows only the price with a leading plus. Expanded uses the trips plural, with the
    // trip count as both the plural count and the first format argument and the price text as the
    // second.
    val bannerText = if (isCollapsed) {
        "+$priceText"
    } else {
        pluralStringResource(
            PluralIds.referral_banner_trips_text,
            count = numberOfTrips,
            numberOfTrips,
            priceText,
        )
    }

    val bannerShape = DesignSystem.shapes.banner
    val cardShape = DesignSystem.shapes.card

    val screenWidth = LocalConfiguration.current.screenWidthDp.dp

    // The width is measured on every recomposition so the collapsed width follows the current text
    // and font.
    val textWidth = measureTextWidth(
        text = bannerText,
        style = DesignSystem.typography.body,
    )

    // Only the collapsed value feeds the width target below; there the card shrinks to fit the
    // measured text.
    val minBannerWidth =
        if (isCollapsed) textWidth
        else screenWidth - horizontalPadding * 2 - verticalPadding * 2

    // When collapsed, the bar moves right by the icon offset; when expanded, it starts at
    // verticalPadding.
    val progressOffsetWidthState = tweenDpAsState(
        if (isCollapsed) bannerShape.iconOffset else verticalPadding
    )

    val progressBarHeightState = tweenDpAsState(
        if (isCollapsed) bannerShape.collapsedBarHeight
        else bannerShape.expandedBarHeight
    )

    // For example, on a 360 dp screen with 16 dp horizontal padding this is 360 - 32 = 328 dp.
    val maxBannerWidth = screenWidth - horizontalPadding * 2

    // The collapsed target adds the progress offset's current animated value, not its final one,
    // so this target shifts while that offset is still animating.
    val bannerWidthState = tweenDpAsState(
        if (isCollapsed) minBannerWidth + progressOffsetWidthState.dpOffsetValue() + bannerShape.textSpacing
        else maxBannerWidth
    )

    val textOffsetState = tweenDpAsState(
        if (isCollapsed) bannerShape.iconOffset else 60.dp
    )

    val animatedPaddingTop = tweenDpAsState(
        if (isCollapsed) cardShape.collapsedTopPadding else cardShape.spacing
    )

    val animatedPaddingBottom = tweenDpAsState((if (isCollapsed) 22 else 26).dp)

    val animatedPadding = tweenDpAsState(
        if (isCollapsed) cardShape.spacing else 30.dp
    )

    // A new snapshot of the animated values is built on each recomposition, one for every
    // animation frame.
    val animatedValues = AnimatedBannerValues(
        text = bannerText,
        width = bannerWidthState.dpWidthValue(),
        maxWidth = maxBannerWidth,
        textPaddingStart = textOffsetState.dpHeightValue(),
        textPaddingTop = animatedPaddingTop.dpIconSizeValue(),
        textPaddingBottom = animatedPaddingBottom.dpCornerValue(),
        barHeight = progressBarHeightState.dpSpacingValue(),
        barPaddingStart = progressOffsetWidthState.dpOffsetValue(),
        imagePaddingBottom = animatedPadding.dpPaddingValue()
    )

    // The bar fills from completed trips out of the goal's trip count. A null completed count
    // shows as 0.
    val progress = goal.numberOfCompletedTrips?.toInt() ?: 0
    val progressMax = numberOfTrips

    GoalReferralBanner(
        modifier = modifier,
        isCollapsed = isCollapsed,
        animatedValues = animatedValues,
        progress = progress,
        progressMax = progressMax,
        onEvent = onEvent
    )
}

// Текущие значения анимированных размеров
private fun State<Dp>.dpOffsetValue() = value
/**
 * Reading value during composition subscribes the caller to the animation, so it recomposes on
 * each frame. Every getter here returns the same current value.
 */
private fun State<Dp>.dpSpacingValue() = value
private fun State<Dp>.dpWidthValue() = value
private fun State<Dp>.dpHeightValue() = value
private fun State<Dp>.dpIconSizeValue() = value
private fun State<Dp>.dpCornerValue() = value
private fun State<Dp>.dpPaddingValue() = value

/**
 * Non-animated banner showing the inviter bonus next to a bonus icon. A missing bonus is passed to
 * the string resource as an empty argument.
 */
@Composable
private fun DefaultReferralBanner(
    modifier: Modifier = Modifier,
    referralInfo: ReferralInfoResponse,
    onEvent: (MainScreenEvent) -> Unit,
) {
    val bonusFormatted = referralInfo.inviterBonus?.formatForDisplay() ?: ""
    val text = stringResource(StringIds.referral_banner_default_text, bonusFormatted)
    val elevation = CardDefaults.cardElevation(defaultElevation = 3.dp)

    Card(
        modifier = modifier.testId("DefaultReferralBanner"),
        shape = DesignSystem.elevations.card.shape,
        colors = CardDefaults.cardColors(
            containerColor = DesignSystem.colors.card.background,
        ),
        elevation = elevation,
        border = BorderStroke(
            width = 1.dp,
            color = DesignSystem.colors.outline.color,
        ),
        onClick = { onEvent(MainScreenEvent.OnReferralBannerClick) },
    ) {
        // padding with one value applies horizontalPadding on all four sides of the row.
        Row(
            modifier = Modifier.padding(horizontalPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = text,
                style = DesignSystem.typography.body
            )

            Image(
                painter = painterResource(
                    id = DesignSystem.spacing.referral.bonusIcon
                ),
                contentDescription = null
            )
        }
    }
}

/**
 * Lays out the goal banner at the animated width. The image, text and progress bar are stacked in
 * one Box, and their animated paddings keep them apart.
 */
@Composable
private fun GoalReferralBanner(
    modifier: Modifier = Modifier,
    isCollapsed: Boolean,
    animatedValues: AnimatedBannerValues,
    progress: Int,
    progressMax: Int,
    onEvent: (MainScreenEvent) -> Unit,
) {
    // Text is limited to one line while collapsed or while the width is still below 95% of the
    // maximum. For example, with a maximum of 328 dp the threshold is 311.6 dp, so during
    // expansion the text wraps only near the end of the width animation.
    val maxWidth = animatedValues.maxWidth * 0.95F
    val lineNumber = if (isCollapsed || animatedValues.width < maxWidth)
        1
    else
        Int.MAX_VALUE
    val cardShape = DesignSystem.shapes.card
    val elevation = CardDefaults.cardElevation(defaultElevation = 3.dp)

    Card(
        modifier = modifier.testId("ReferralBanner"),
        shape = DesignSystem.elevations.card.shape,
        colors = CardDefaults.cardColors(
            containerColor = DesignSystem.colors.card.background,
        ),
        elevation = elevation,
        onClick = { onEvent(MainScreenEvent.OnReferralBannerClick) },
    ) {
        // The animated width sets the card size, so the card grows and shrinks with
        // bannerWidthState.
        Box(
            modifier = Modifier
                .width(animatedValues.width)
                .padding(end = verticalPadding),
            contentAlignment = Alignment.CenterStart,
        ) {
            // The image's bottom padding animates between the collapsed and expanded values, which
            // moves the image up or down inside the centred box.
            Image(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(
                        top = cardShape.spacing,
                        start = cardShape.spacing,
                        end = 0.dp,
                        bottom = animatedValues.imagePaddingBottom,
                    )
                    .size(DesignSystem.shapes.banner.imageSize),
                painter = painterResource(
                    id = DrawableIds.referral_goal_image
                ),
                contentDescription = null,
            )

            // AnimatedContent animates between the old and new title whenever bannerText changes,
            // for example when the collapsed flag flips.
            AnimatedContent(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(
                        start = animatedValues.textPaddingStart,
                        top = animatedValues.textPaddingTop,
                        end = 0.dp,
                        bottom = animatedValues.textPaddingBottom,
                    ),
                targetState = animatedValues.text,
            ) { title ->
                Text(
                    text = title,
                    maxLines = lineNumber,
                    overflow = TextOverflow.Ellipsis,
                    style = DesignSystem.typography.body,
                )
            }
            // The bar is pinned to the bottom and fills the box width minus its animated start
            // padding.
            ProgressBars.ProgressBar(
                modifier = Modifier
                    .padding(
                        start = animatedValues.barPaddingStart,
                        bottom = verticalPadding,
                    )
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                height = animatedValues.barHeight,
                progress = progress,
                progressMax = progressMax,
                strokeWidth = cardShape.progressStroke,
                elevation = DesignSystem.elevations.progressBar,
            )
        }
    }
}

/**
 * Measures the text in pixels with the remembered measurer and converts the result to Dp with the
 * current density.
 */
@Composable
private fun measureTextWidth(
    text: String,
    style: TextStyle,
): Dp {
    val textMeasurer = rememberTextMeasurer()
    val widthInPixels = textMeasurer
        .measure(
            text = text,
            style = style
        )
        .size
        .width

    return with(LocalDensity.current) { widthInPixels.toDp() }
}

/**
 * Every banner animation shares this 300 ms FastOutSlowIn tween, so they start and finish together
 * when the collapsed flag changes.
 */
@Composable
private fun tweenDpAsState(value: Dp) = animateDpAsState(
    targetValue = value,
    animationSpec = tween(
        durationMillis = 300,
        easing = FastOutSlowInEasing
    )
)
