/*
 * Renders a full-screen freeze-details page whose title, subtitle, bottom button and lower section
 * all depend on a nullable FreezePhase. DetailsFreezingScreen works out the strings and the button
 * action from the phase. It then stacks a close icon, the scrolling DetailsFreezeContent and a
 * bottom-anchored PrimaryButton inside one Box. DetailsFreezeContent shows the image and texts,
 * then picks the phase-specific section. Every user action leaves through the single onEvent
 * callback as a ScreenEvent, and the only state kept here is the scroll position.
 */
package app.telsanix

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.zIndex
import app.config.DesignSystem
import app.freeze.state.FreezePhase
import app.freeze.state.ScreenEvent
import app.pricing.PriceFormatter
import app.resources.R
import modifier2.ShadowType as ElevationType
import modifier2.shadow
import modifier2.defaultClickable
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.feature_subscription.mts_premium.impl.management.selmelio_details.presentation.entity.BenefitsDataView
import ui.widgets.buttons.ButtonState2 as ButtonState
import ui.widgets.buttons.PrimaryButton

/**
 * Emits a card and a spacer as two siblings, so they stack in whatever Column calls it; here that
 * is the scrolling column of DetailsFreezeContent.
 */
@Composable
private fun AfterFreezeState(
    benefits: List<BenefitsDataView>,
    onClick: () -> Unit
) {
    val cardShape = DesignSystem.shapes.rounded.card
    // The shadow comes before the background in the chain, and both use the same card shape, so
    // the elevation outline matches the filled card.
    val modifier = Modifier
        .shadow(cardShape, ElevationType.Card)
        .background(color = DesignSystem.colors.background.primary, shape = cardShape)
    Column(modifier = modifier) {
        DetailsFreezingBenefitsContent(benefits, onClick)
    }
    // Adds trailing space at the end of the scrolling content, below the card. The PrimaryButton
    // is drawn over the bottom of the same Box, and this space sits under it.
    Spacer(modifier = Modifier.height(DesignSystem.dimens.sizes.bottomSpacer))
}

@Composable
private fun DetailsFreezeContent(
    scrollState: ScrollState,
    benefits: List<BenefitsDataView>,
    title: String,
    subtitle: String,
    phase: FreezePhase?,
    beforeText: String,
    onContinue: () -> Unit,
) {
    // verticalScroll is applied before padding, so the padding belongs to the scrolled content and
    // moves with it rather than staying fixed at the edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(state = scrollState)
            .padding(
                horizontal = DesignSystem.dimens.spacing.screenPadding,
                vertical = DesignSystem.dimens.spacing.contentVertical
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painter = painterResource(id = R.drawable.freeze_details_image), contentDescription = null)
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.sectionGap))
        Text(
            text = title,
            style = DesignSystem.typography.title,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.textGap))
        Text(
            text = subtitle,
            color = DesignSystem.colors.text.secondary,
            style = DesignSystem.typography.subtitle,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.sectionGap))
        // With a null phase only the image, title and subtitle are shown, and both texts are empty
        // strings.
        when (phase) {
            FreezePhase.BeforeFreezing -> BeforeFreezeStateView(beforeText)
            FreezePhase.AfterFreezing -> AfterFreezeState(benefits, onContinue)
            null -> Unit
        }
    }
}

/**
 * Stateless apart from the remembered scroll position; the caller supplies the phase and data and
 * handles every ScreenEvent.
 */
@Composable
fun DetailsFreezingScreen(
    modifier: Modifier = Modifier,
    freezeDate: String,
    subscriptionPrice: String,
    period: DurationPeriod?,
    phase: FreezePhase?,
    benefitsList: List<BenefitsDataView>,
    subscriptionUiMapper: PriceFormatter,
    onEvent: (ScreenEvent) -> Unit
) {
    val rememberScrollState = rememberScrollState()
    // Computed on every composition but only used as the second argument of the AfterFreezing
    // subtitle.
    val time = subscriptionUiMapper.formatPeriodLabel(period)
    // Only the BeforeFreezing title is formatted with freezeDate; the AfterFreezing title takes no
    // arguments.
    val title = when (phase) {
        FreezePhase.BeforeFreezing -> stringResource(R.string.freeze_details_before_title, freezeDate)
        FreezePhase.AfterFreezing -> stringResource(R.string.freeze_details_after_title)
        null -> ""
    }
    val subtitle = when (phase) {
        FreezePhase.BeforeFreezing -> stringResource(R.string.freeze_details_before_subtitle)
        FreezePhase.AfterFreezing -> stringResource(R.string.freeze_details_after_subtitle, subscriptionPrice, time)
        null -> ""
    }
    val buttonText = when (phase) {
        FreezePhase.BeforeFreezing -> stringResource(R.string.freeze_details_before_button)
        FreezePhase.AfterFreezing -> stringResource(R.string.freeze_details_after_button)
        null -> ""
    }
    // The button sends OnCloseClicked before freezing, the same event as the close icon, and
    // OnUnfreezeClicked after freezing. With a null phase the click does nothing.
    val onClick: () -> Unit = when (phase) {
        FreezePhase.BeforeFreezing -> {
            { onEvent(ScreenEvent.OnCloseClicked) }
        }
        FreezePhase.AfterFreezing -> {
            { onEvent(ScreenEvent.OnUnfreezeClicked) }
        }
        null -> {
            {}
        }
    }

    // Box children are drawn in order, so the button, added last, lies over the content. The icon
    // is added first and relies on zIndex(1f) to stay above the content.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(color = DesignSystem.colors.background.primary)
    ) {
        // Close icon is drawn above the scrolling content
        Image(
            painter = painterResource(id = DesignSystem.icons.common.close.resId),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(
                    horizontal = DesignSystem.dimens.spacing.screenPadding,
                    vertical = DesignSystem.dimens.spacing.iconVertical
                )
                .zIndex(1f)
                .defaultClickable { onEvent(ScreenEvent.OnCloseClicked) },
            colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary)
        )
        // Only the AfterFreezing section uses onContinue, which sends OnPartnersDiscountsClicked;
        // freezeDate is reused as the before-state text.
        DetailsFreezeContent(
            scrollState = rememberScrollState,
            benefits = benefitsList,
            title = title,
            subtitle = subtitle,
            phase = phase,
            beforeText = freezeDate,
            onContinue = { onEvent(ScreenEvent.OnPartnersDiscountsClicked) }
        )
        // The button is always shown in the DEFAULT state, even when the phase is null and its
        // text is empty.
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(
                    horizontal = DesignSystem.dimens.spacing.screenPadding,
                    vertical = DesignSystem.dimens.spacing.screenPadding
                ),
            text = buttonText,
            state = ButtonState.DEFAULT,
            onClick = onClick
        )
    }
}
