/*
 * Renders a purchase sheet for a minutes package, optionally bundled with a subscription, drawn
 * entirely from a LorroDorState with every user action reported through one onEvent callback.
 * LorroDorBuySheet first derives visibility flags, the button text and the purchase kind from the
 * state. It then stacks a scrolling LazyColumn of five items (handle and close row, header,
 * package list, divider, card block) under a fixed bottom panel holding the subscription block and
 * the buy button. Small private functions each turn one user action into a TariffPackagesEvent.
 * The scroll effect targets a list item by index, so the item order matters.
 */
package lorroDor.presentation.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.design.palette.LegacyBrushGradients
import app.pricing.PriceFormatter
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.lorrodor.PackageKind
import app.lorrodor.LorroDorState
import app.lorrodor.TariffPackagesEvent
import app.subscription4.SubscriptionTier
import lorroDor.presentation.entity.ApsView
import lorroDor.presentation.entity.getApsView
import lorroDor.presentation.view.AddDiscountWithSubscriptionContainer as SubscriptionInfoBlock
import lorroDor.presentation.view.ChooseCardContainer as chooseCardContainer
import lorroDor.presentation.view.SubscriptionDisclaimerView as SubscriptionDiscountContainer
import lorroDor.presentation.view.SubscriptionDiscountBubble as DiscountMessageText
import ui.compose.SheetHandle
import ui.compose.ContentDivider
import modifier2.testId
import ui.widgets.buttons.ButtonState2 as ButtonType
import ui.widgets.buttons.PrimaryButton

// Фон списка: вертикальный градиент из LegacyBrushGradients
private val defaultBorder = Brush.linearGradient(
    LegacyBrushGradients.swatchList1,
    start = Offset(0f, 0f),
    end = Offset(0f, 900f)
)
/**
 * Used instead of defaultBorder when state.isJetApp is set; both gradients run over 900 px
 * vertically, and below that the end colour is held.
 */
private val selectedBorder = Brush.linearGradient(
    LegacyBrushGradients.swatchList2,
    start = Offset(0f, 0f),
    end = Offset(0f, 900f)
)

/**
 * Keeps no state of its own apart from the list scroll position and the formatter; every flag
 * below is recomputed from state on each recomposition.
 */
@Composable
fun LorroDorBuySheet(
    state: LorroDorState,
    onEvent: (TariffPackagesEvent) -> Unit,
) {
    val context = LocalContext.current
    val scrollState = rememberLazyListState()
    // Remembered without a key, so the same formatter is kept for as long as this composable stays
    // in the composition.
    val priceFormatter = remember { PriceFormatter(context) }

    // True if at least one package carries the discount; false when packages is empty.
    val isDiscountIncluded = state.packages.any { view -> view.isDiscountIncluded }

    // Shown only for a user without a subscription, when some package has the discount and the
    // switch is on. Example: no subscription, one discounted package, switch on gives true;
    // turning the switch off gives false.
    val showDiscountContainer: Boolean = if (state.userSubscriptionType != null) {
        false
    } else {
        if (!isDiscountIncluded) {
            false
        } else {
            state.isAddSubscriptionDiscountSwitchOn
        }
    }

    // A subscribed user sees the block whenever a discount package exists; otherwise presale
    // visibility, a discount package and a known available tier are all needed. The switch state
    // plays no part here.
    val showSubscription: Boolean = if (state.userSubscriptionType != null) {
        isDiscountIncluded
    } else {
        if (!state.presaleSubscriptionVisible) false else if (!isDiscountIncluded) false else state.availableSubscriptionType != null
    }

    val isBoost = state.availableSubscriptionType == SubscriptionTier.BOOST

    // название подписки для текста кнопки
    val tariffNameString: String = when (state.availableSubscriptionType) {
        // With no available tier the name is empty, and the bundle button text is then built with
        // an empty name.
        null -> ""
        SubscriptionTier.PLUS -> stringResource(ResourceIds.plusSubscriptionName)
        SubscriptionTier.MTS_PRIME -> stringResource(ResourceIds.mtsPrimeSubscriptionName)
        SubscriptionTier.BOOST -> stringResource(ResourceIds.obdaTiaName)
    }

    // текст кнопки покупки
    val titleString: String = when {
        // The bundle wording needs the switch on, no current subscription and a discounted
        // package, the same three conditions as showDiscountContainer.
        state.isAddSubscriptionDiscountSwitchOn && state.userSubscriptionType == null && isDiscountIncluded -> {
            // With no selected package the literal text "null" is placed into the button label.
            val minutesStr = state.selectedPackage?.minutes?.toString() ?: "null"
            stringResource(
                ResourceIds.buyPackageWithSubscription,
                minutesStr,
                tariffNameString
            )
        }
        else -> {
            val minutesStr = state.selectedPackage?.minutes?.toString() ?: "null"
            stringResource(ResourceIds.buyPackage, minutesStr)
        }
    }

    // A current subscription always forces a plain minutes purchase, even with the switch on; the
    // bundle is chosen only while the subscription block is visible and the switch is on.
    val packageType: PackageKind = when {
        state.userSubscriptionType != null -> PackageKind.MinutesPackage
        showSubscription && state.isAddSubscriptionDiscountSwitchOn -> PackageKind.PackageAndSubscriptionBundle
        else -> PackageKind.MinutesPackage
    }

    // нижний отступ списка под нижнюю панель
    val bottomPadding = if (showSubscription) 150.dp else DesignSystem.dimens.sizes.bottomPanelHeight

    // The percent comes from the first package only; empty when there are no packages or its value
    // is null.
    val discountPercent: String = state.packages.firstOrNull()?.discountPercent ?: ""

    val density = LocalDensity.current
    // Converts -500 dp to pixels and is recomputed only when density changes; at density 2.0 this
    // gives -1000 px.
    val topOffset = remember(density) { (-500 * density.density).toInt() }

    // при раскрытии списка условий прокручиваем к блоку с карточкой
    LaunchedEffect(state.isConditionsListExpanded) {
        // The effect restarts on every change of the flag, but it scrolls only on expanding;
        // collapsing leaves the position where it is.
        if (state.isConditionsListExpanded) {
            // Index 3 is the divider directly above the card block; the negative offset stops the
            // scroll with that item well below the top of the list instead of at it.
            scrollState.animateScrollToItem(3, topOffset)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .testId("LorroDorBuyScreen")
    ) {
        // The bottom padding keeps the last list content from ending up hidden under the overlaid
        // bottom panel.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = bottomPadding)
                .background(if (state.isJetApp) selectedBorder else defaultBorder),
            state = scrollState
        ) {
            item {
                closeButtonItem(onEvent = onEvent)
            }

            item {
                titleItem(
                    state = state,
                    showSubscription = showSubscription,
                    discountPercent = discountPercent
                )
            }

            item {
                tariffListItem(state = state, onEvent = onEvent)
            }

            // This divider is list index 3, the scroll target above; adding or removing earlier
            // items shifts that target.
            item {
                ContentDivider()
            }

            item {
                cardItem(
                    state = state,
                    onEvent = onEvent,
                    showDiscountContainer = showDiscountContainer,
                    isBoost = isBoost
                )
            }
        }

        // Declared after the LazyColumn inside the Box, so it is drawn on top of the list, pinned
        // to the bottom edge.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .background(DesignSystem.colors.background.primary)
                .fillMaxWidth()
                .padding(bottom = DesignSystem.dimens.paddings.bottom)
        ) {
            ContentDivider()

            // Arguments are positional, so their order must match the receiving function's
            // parameters; benefit falls back to empty when no package is selected.
            SubscriptionInfoBlock(
                priceFormatter,
                showSubscription,
                state.userSubscriptionType,
                state.availableSubscriptionType,
                state.isAddSubscriptionDiscountSwitchOn,
                state.availableSubscriptionPrice,
                state.availableSubscriptionPeriod,
                state.selectedPackage?.benefit ?: "",
                state.isTrialAvailable,
                state.trialPrice,
                state.trialPeriod,
                { onSubscriptionInfoClick(onEvent) },
                { onOptionChanged(onEvent, it) }
            )

            // The click sends the packageType computed during this recomposition, which always
            // matches the flags shown at that moment.
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = DesignSystem.dimens.paddings.buttonBottom)
                    .padding(horizontal = DesignSystem.dimens.paddings.horizontal)
                    .height(DesignSystem.dimens.sizes.buttonHeight),
                text = titleString,
                state = ButtonType.DEFAULT,
                onClick = { onPackageTypeSelected(onEvent, packageType) }
            )
        }
    }
}

@Composable
private fun closeButtonItem(
    onEvent: (TariffPackagesEvent) -> Unit
) {
    // Remembered so the ripple's interaction state survives recompositions of this row.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopCenter
    ) {
        SheetHandle(
            Modifier
                .align(Alignment.TopCenter)
                .padding(top = 8.dp)
        )

        // Clipping comes before clickable so the ripple stays inside the rounded 10 dp corners;
        // the icon has no content description.
        Image(
            painter = painterResource(DrawableIds.closeIcon),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 20.dp, end = 20.dp)
                .clip(RoundedCornerShape(10.dp))
                .alpha(0.6f)
                .clickable(interactionSource = interactionSource, indication = ripple()) {
                    onCloseClick(onEvent)
                }
                .align(Alignment.TopEnd)
                .testId("LorroDorBuyCloseButton")
        )
    }
}

/**
 * Only reports the click; closing the sheet is left to whoever handles the event.
 */
private fun onCloseClick(onEvent: (TariffPackagesEvent) -> Unit) {
    onEvent(TariffPackagesEvent.CloseSheetClicked)
}

@Composable
private fun titleItem(
    state: LorroDorState,
    showSubscription: Boolean,
    discountPercent: String
) {
    // The Box layers the title column over the header image because the title column is declared
    // second.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopCenter
    ) {
        Column {
            // A 2:1 ratio makes the height half the width, so a 360 dp wide sheet shows a 180 dp
            // tall header, cropped to fill.
            Image(
                painter = painterResource(
                    if (state.isJetApp) DrawableIds.lorroDorHeaderJet else DrawableIds.lorroDorHeader
                ),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(2f),
                contentScale = ContentScale.Crop
            )
        }

        // заголовок поверх картинки
        Column {
            Text(
                text = stringResource(ResourceIds.lorroDorTitle),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = DesignSystem.dimens.sizes.medium)
                    .padding(horizontal = DesignSystem.dimens.paddings.horizontal),
                color = DesignSystem.colors.text.primary,
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.header2
            )

            DiscountMessageText(
                state.userSubscriptionType,
                state.availableSubscriptionType,
                showSubscription,
                discountPercent
            )
        }
    }
}

@Composable
private fun tariffListItem(
    state: LorroDorState,
    onEvent: (TariffPackagesEvent) -> Unit
) {
    // The outer column paints the page background with rounded top corners; the inner column is a
    // white card inset 20 dp on each side.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                DesignSystem.colors.background.primary,
                RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp)
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .background(Color.White, RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.padding(top = 20.dp))

            // A row counts as selected by equality with selectedPackage, so none is highlighted
            // when that is null; rows get 6 dp spacing except the last, which gets none.
            state.packages.forEachIndexed { index, view ->
                val isSelected = view == state.selectedPackage
                LorroDorItem(
                    Modifier
                        .padding(bottom = if (index == state.packages.lastIndex) 0.dp else 6.dp),
                    view,
                    isSelected,
                    onEvent,
                    state.isJetApp,
                    state.availableSubscriptionType,
                    state.isAddSubscriptionDiscountSwitchOn
                )
            }

            AdditionalPackageInfo(
                Modifier.padding(top = DesignSystem.dimens.paddings.top),
                onEvent,
                state.descriptionCitiesText,
                state.showAllCities
            )

            // Its visibility follows the same isConditionsListExpanded flag that triggers the
            // scroll in LorroDorBuySheet.
            LorroDorConditionsView(
                isDark = state.isJetApp,
                isVisible = state.isConditionsListExpanded,
                onClick = onEvent
            )
        }
    }
}

@Composable
private fun cardItem(
    state: LorroDorState,
    onEvent: (TariffPackagesEvent) -> Unit,
    showDiscountContainer: Boolean,
    isBoost: Boolean
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(DesignSystem.colors.background.primary),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A missing selected payment option yields a null view, which is passed on as is.
        val enumApsView: ApsView? = state.selectedAps?.getApsView()
        chooseCardContainer(state.defaultCard, enumApsView, state.replenishMethod, onEvent)

        SubscriptionDiscountContainer(showDiscountContainer, isBoost, onEvent)

        Spacer(Modifier.height(DesignSystem.dimens.sizes.large))
    }
}

/**
 * Reports a tap on the subscription info block.
 */
private fun onSubscriptionInfoClick(onEvent: (TariffPackagesEvent) -> Unit) {
    onEvent(TariffPackagesEvent.SubscriptionLandingClicked)
}

/**
 * Passes the switch's new value straight into the event.
 */
private fun onOptionChanged(onEvent: (TariffPackagesEvent) -> Unit, tariffBought: Boolean) {
    onEvent(TariffPackagesEvent.AddSubscriptionSwitchClick(tariffBought))
}

/**
 * Wraps the purchase kind chosen in LorroDorBuySheet into the buy event.
 */
private fun onPackageTypeSelected(
    onEvent: (TariffPackagesEvent) -> Unit,
    packageType: PackageKind
) {
    onEvent(
        TariffPackagesEvent.BuyPackageClicked(
            purchaseType = packageType
        )
    )
}
