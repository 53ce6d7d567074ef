/*
 * Renders a strip of tariff cards, or a loading placeholder while the state is loading.
 * TariffsContent chooses between the two. Content lays out either one card that fills the width or
 * a horizontally scrolling row of cards. Each TariffItem draws a rounded, clickable card with a
 * title, a description and an optional cashback chip, then overlays at most one corner badge
 * chosen by TariffLabel. A click reports the card's position in state.tariffs together with its
 * model, so the index always matches the list order.
 */
package app.tariffs2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.R
import app.subscription4.SubscriptionTier
import ru.altavan.base_tariffs.api.entity.TariffModel
import ui.compose.ExternalLabel
import ui.compose.fontStyle
import ui.compose.MideMexLabel
import ui.compose.MinutePackagesDiscountLabel
import ui.compose.MtsCashbackIcon
import ui.compose.LorroDorNewLabel
import ui.compose.title1Style
import modifier2.testId
import ui.modifiers.badgeShadow

/**
 * The cashbackForNewUsersEnabled flag is passed down to every card, where it sets whether the card
 * is clickable. When it is false, cards draw normally but ignore taps and show no ripple.
 */
@Composable
fun TariffsContent(
    state: TariffState,
    onClick: (Int, TariffModel) -> Unit,
    cashbackForNewUsersEnabled: Boolean = true
) {
    // The loading flag takes precedence, so the tariff list is not read at all while it is set.
    if (state.isLoading) {
        TariffsLoading()
    } else {
        Content(
            state = state,
            onClick = onClick,
            cashbackForNewUsersEnabled = cashbackForNewUsersEnabled
        )
    }
}

@Composable
private fun Content(
    state: TariffState,
    onClick: (Int, TariffModel) -> Unit,
    cashbackForNewUsersEnabled: Boolean
) {
    // The container has a fixed height of 92dp. Box stacks its children, so the 1dp divider sits
    // at the top-left and the cards are drawn over the same area.
    Box(
        modifier = Modifier
            .background(colorResource(R.color.tariffs_background))
            .fillMaxWidth()
            .height(92.dp)
            .testId("BaseTariffContainerId")
    ) {
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(colorResource(R.color.tariffs_divider))
        )

        // A single tariff gets design-system padding and fills the container, reporting index 0.
        // Any other size, including an empty list, takes the scrolling branch; an empty list
        // produces an empty row.
        if (state.tariffs.size == 1) {
            TariffItem(
                modifier = Modifier
                    .padding(
                        start = DesignSystem.dimens.spacing.extraLarge,
                        top = DesignSystem.dimens.spacing.medium,
                        end = DesignSystem.dimens.spacing.medium,
                        bottom = DesignSystem.dimens.spacing.large
                    )
                    .fillMaxSize(),
                tariffModel = state.tariffs[0],
                onItemClick = { model -> onClick(0, model) },
                testTag = "TariffButton0",
                cashbackForNewUsersEnabled = cashbackForNewUsersEnabled
            )
        } else {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp, bottom = 16.dp)
                    .horizontalScroll(rememberScrollState())
            ) {
                // Only the outer cards get extra padding. With three tariffs, index 0 gets 20dp at
                // the start, index 2 gets 10dp at the end, and index 1 gets none. This branch
                // never sees exactly one tariff, so lastIndex is at least 1 when it is reached and
                // never clashes with the 0 case.
                state.tariffs.forEachIndexed { index, tariff ->
                    val modifier: Modifier = when (index) {
                        0 -> Modifier.padding(start = 20.dp)
                        state.tariffs.lastIndex -> Modifier.padding(end = 10.dp)
                        else -> Modifier
                    }

                    // The test tag carries the list index, so tests can address card n directly.
                    TariffItem(
                        modifier = modifier.wrapContentWidth(),
                        tariffModel = tariff,
                        onItemClick = { model -> onClick(index, model) },
                        testTag = "TariffButton$index",
                        cashbackForNewUsersEnabled = cashbackForNewUsersEnabled
                    )
                }
            }
        }
    }
}

@Composable
private fun TariffItem(
    modifier: Modifier = Modifier,
    tariffModel: TariffModel,
    onItemClick: (TariffModel) -> Unit,
    testTag: String = "",
    cashbackForNewUsersEnabled: Boolean
) {
    val tariffBackground = tariffModel.background
    // A gradient is used only when the flag is set and a brush is present; otherwise the solid
    // color resource is used. The brush is read a second time, so requireNotNull restates the
    // check that was just made.
    val backgroundModifier: Modifier =
        if (tariffBackground.isGradientColor && tariffBackground.gradientBrush != null) {
            Modifier.background(
                brush = requireNotNull(tariffBackground.gradientBrush),
                shape = RoundedCornerShape(16.dp)
            )
        } else {
            Modifier.background(
                color = colorResource(tariffBackground.color),
                shape = RoundedCornerShape(16.dp)
            )
        }
    // Gradient cards pass Color.Unspecified, which lets the ripple pick its default color. Solid
    // cards use their pressed-color resource. A card flagged as gradient but without a brush still
    // gets the unspecified ripple over its solid fallback.
    val rippleColor = if (tariffBackground.isGradientColor) {
        Color.Unspecified
    } else {
        colorResource(tariffBackground.pressedColor)
    }

    // The 66dp outer box holds a 58dp card aligned to the bottom, with 8dp of top padding. This
    // leaves room at the top for the badge that TariffLabel aligns to the top end.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .height(66.dp)
            .testId(testTag)
    ) {
        // The caller's modifier comes first, so its padding lies outside the card's background.
        // The background is applied before clip and clickable comes after it, so the ripple is
        // clipped to the same 16dp rounded shape. Each card remembers its own interaction source.
        Box(
            modifier = modifier
                .padding(top = 8.dp, end = 10.dp)
                .height(58.dp)
                .align(Alignment.BottomStart)
                .then(backgroundModifier)
                .clip(RoundedCornerShape(16.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = rippleColor),
                    enabled = cashbackForNewUsersEnabled,
                    onClick = { onItemClick(tariffModel) }
                )
                .testId(testTag),
            contentAlignment = Alignment.Center
        ) {
            TariffItemContent(
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
                tariffModel = tariffModel
            )
        }
        // The label is emitted after the card, so it draws on top of it.
        TariffLabel(tariffModel)
    }
}

@Composable
private fun TariffItemContent(
    modifier: Modifier = Modifier,
    tariffModel: TariffModel
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Both text lines are limited to one line and share the model's text color resource.
        Text(
            text = tariffModel.getTitleText(LocalContext.current),
            color = colorResource(tariffModel.textColor),
            maxLines = 1,
            style = title1Style()
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = tariffModel.getDescriptionText(LocalContext.current),
                color = colorResource(tariffModel.textColor),
                maxLines = 1,
                style = fontStyle()
            )
            // The cashback chip follows the description on the same line and is centered
            // vertically with it.
            CashbackLabel(value = tariffModel.cashbackValue)
        }
    }
}

@Composable
private fun CashbackLabel(value: String) {
    // A blank value draws nothing. Otherwise the value is shown with a leading plus sign followed
    // by a tinted ruble icon; for example, "50" appears as "+50" and then the icon.
    if (value.isNotBlank()) {
        Row(
            modifier = Modifier
                .padding(start = DesignSystem.dimens.spacing.extraSmall)
                .background(
                    color = DesignSystem.colors.cashback.background,
                    shape = DesignSystem.shapes.small
                )
                .padding(horizontal = DesignSystem.dimens.spacing.extraSmall, vertical = 1.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "+$value",
                modifier = Modifier,
                color = DesignSystem.colors.text.primary,
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.caption
            )
            Image(
                painter = painterResource(DesignSystem.icons.small.common.ruble),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = DesignSystem.dimens.spacing.small)
                    .size(10.dp),
                colorFilter = ColorFilter.tint(DesignSystem.colors.additionalContent.icon)
            )
        }
    }
}

/**
 * This is a BoxScope extension so it can align itself within the card's outer box.
 */
@Composable
private fun BoxScope.TariffLabel(tariffModel: TariffModel) {
    val labelResource = tariffModel.label
    // This shared modifier places a badge at the top end, moved by the negated badge offsets, and
    // adds a shadow. The new label and the cashback icon keep the shadow but skip the offset, and
    // MideMexLabel sets its own offset with no shadow.
    val labelModifier = Modifier
        .align(Alignment.TopEnd)
        .offset(
            x = -DesignSystem.dimens.badge.offsetX,
            y = -DesignSystem.dimens.badge.offsetY
        )
        .badgeShadow(DesignSystem.shapes.badge.shadow)
    val tariffType = tariffModel.tariffType

    // Only the first matching branch runs, so at most one badge appears and the branch order
    // decides priority. Some branches match on type alone and may then draw nothing. For example,
    // a MINUTE_PACKAGES tariff with a blank discount and isNewLabelActive set shows no badge,
    // because the later branches are never reached.
    when {
        // Fake tariffs show the subscription badge
        (tariffType == TariffModel.TariffType.FAKE ||
                tariffType == TariffModel.TariffType.FAKE_MTS ||
                tariffType == TariffModel.TariffType.FAKE_BOOST) &&
                tariffModel.subscriptionBadge != null -> {
            // The fallbacks to an empty string apply only if the badge reads as null here, even
            // though the branch already checked it was present.
            ExternalLabel(
                labelModifier,
                tariffModel.subscriptionBadge?.colorBackground ?: "",
                tariffModel.subscriptionBadge?.title ?: "",
                tariffModel.subscriptionBadge?.logoImageUrl ?: ""
            )
        }
        // Subscription tariffs draw the same external label as the fake types, from the same badge
        // fields.
        tariffType == TariffModel.TariffType.SUBSCRIPTION &&
                tariffModel.subscriptionBadge != null -> {
            ExternalLabel(
                labelModifier,
                tariffModel.subscriptionBadge?.colorBackground ?: "",
                tariffModel.subscriptionBadge?.title ?: "",
                tariffModel.subscriptionBadge?.logoImageUrl ?: ""
            )
        }
        tariffType == TariffModel.TariffType.MINUTE_PACKAGES -> {
            if (tariffModel.minutePackagesDiscountValue.isNotBlank()) {
                MinutePackagesDiscountLabel(
                    labelModifier,
                    tariffModel.minutePackagesDiscountValue
                )
            }
        }
        // An MTS_PRIME tariff with no label resource always stops here, even when cashback is
        // disabled. In that case it shows no badge.
        labelResource == null && tariffModel.subscriptionType == SubscriptionTier.MTS_PRIME -> {
            if (tariffModel.isMtsCashbackEnabled) {
                MtsCashbackIcon(
                    Modifier
                        .align(Alignment.TopEnd)
                        .badgeShadow(DesignSystem.shapes.badge.shadow),
                    tariffModel.mtsCashbackValue
                )
            }
        }
        // A Belverex badge is shown only when the tariff has no label resource, the badge is
        // present, and the type matches.
        labelResource == null &&
                tariffModel.belverexBadge != null &&
                tariffType == TariffModel.TariffType.BELVEREX -> {
            ExternalLabel(
                labelModifier,
                tariffModel.belverexBadge?.colorBackground ?: "",
                tariffModel.belverexBadge?.title ?: "",
                tariffModel.belverexBadge?.logoImageUrl ?: ""
            )
        }
        tariffModel.isNewLabelActive -> {
            LorroDorNewLabel(
                Modifier
                    .align(Alignment.TopEnd)
                    .badgeShadow(DesignSystem.shapes.badge.shadow)
            )
        }
        tariffModel.isMideMexActive -> {
            MideMexLabel(
                Modifier
                    .align(Alignment.TopEnd)
                    .offset(DesignSystem.dimens.spacing.small, (-8).dp)
            )
        }
        // The label resource is the last resort. ContentScale.None draws the image at its own
        // size, without scaling it.
        labelResource != null -> {
            Image(
                painter = painterResource(labelResource),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .wrapContentSize(),
                contentScale = ContentScale.None
            )
        }
    }
}
