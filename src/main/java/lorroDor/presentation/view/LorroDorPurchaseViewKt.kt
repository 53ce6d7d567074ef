/*
 * Draws a purchase sheet for a tariff package, with a loader, a title, an optional subtitle and a
 * cashback badge in the middle and up to two full-width buttons pinned to the bottom. The main
 * composable gets its texts, loader state and visibility flags from getLorroDorPurchaseViewConfig,
 * based on the loading state, package kind, purchase stage, subscription tier and minutes amount.
 * It then combines those flags with its own checks. Button taps become TariffPackagesEvent values
 * passed to the caller's onEvent. The view keeps no state of its own, so every change on screen
 * comes from new parameters on recomposition.
 */
package lorroDor.presentation.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.subscription4.SubscriptionTier
import app.lorrodor.LoadingState
import app.lorrodor.PackageKind
import app.lorrodor.PurchaseOption
import app.lorrodor.TariffPackagesEvent
import app.ui.topbar.ProcessingLoader

@Composable
fun LorroDorPurchaseView(
    minutesAmount: String,
    mtsCashbackValue: String,
    symbol: String,
    isCard: Boolean,
    purchaseType: PackageKind,
    purchaseStage: PurchaseOption,
    purchaseLoaderState: LoadingState,
    subscriptionTier: SubscriptionTier?,
    forSpecialOffer: Boolean,
    onEvent: (TariffPackagesEvent) -> Unit
) {
    // The config supplies the title, subtitle, loader state and the visibility flags. The button
    // flags below use the config's flags directly, and the cashback flag can only narrow what the
    // config allows.
    val config = getLorroDorPurchaseViewConfig(
        purchaseLoaderState,
        purchaseType,
        purchaseStage,
        subscriptionTier,
        minutesAmount
    )

    // A cashback value that cannot be parsed counts as zero.
    val showCashbackContent = (mtsCashbackValue.toDoubleOrNull() ?: 0.0) > 0.0 &&
            !isCard &&
            config.isCashbackContentVisible
    val showPrimaryButton = config.isPrimaryButtonVisible
    val showSecondaryButton = config.isSecondaryButtonVisible
    // The same Success check is made again in onPrimaryClick, so the button label and the action
    // it triggers stay in step.
    val primaryButtonText = if (purchaseLoaderState == LoadingState.Success) {
        stringResource(ResourceIds.successButtonText)
    } else {
        stringResource(ResourceIds.primaryButtonText)
    }

    // The box fills the sheet so the two columns can be placed on their own: the content column is
    // centered and the button column is aligned to the bottom.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.sheet)
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = DesignSystem.dimens.spacing.content)
                .align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The loader is driven by the config's loader state rather than by purchaseLoaderState
            // directly.
            ProcessingLoader(config.purchaseLoaderState)

            Text(
                text = config.title,
                modifier = Modifier.padding(top = DesignSystem.dimens.spacing.titleTop),
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.title
            )

            // A blank subtitle skips both the spacer and the text, so no empty gap is left under
            // the title.
            if (config.subtitle.isNotBlank()) {
                Spacer(modifier = Modifier.height(DesignSystem.dimens.sizes.sectionGap))

                Text(
                    text = config.subtitle,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = DesignSystem.typography.body.copy(
                        color = DesignSystem.colors.text.subtitle
                    )
                )
            }

            if (showCashbackContent) {
                CashbackContent(
                    mtsCashbackAmount = mtsCashbackValue,
                    mtsCashbackCurrencyName = symbol
                )
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(
                    horizontal = DesignSystem.dimens.spacing.content,
                    vertical = DesignSystem.dimens.spacing.content
                ),
            verticalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.item)
        ) {
            if (showPrimaryButton) {
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = primaryButtonText,
                    state = ButtonState2.DEFAULT,
                    onClick = {
                        onPrimaryClick(
                            loadingState = purchaseLoaderState,
                            onEvent = onEvent,
                            forSpecialOffer = forSpecialOffer,
                            packageKind = purchaseType
                        )
                    }
                )
            }

            if (showSecondaryButton) {
                SecondaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(ResourceIds.secondaryButtonText),
                    onClick = {
                        onSecondaryClick(onEvent)
                    }
                )
            }
        }
    }
}

// Closes the sheet after a successful purchase, otherwise starts the purchase.
private fun onPrimaryClick(
    loadingState: LoadingState,
    onEvent: (TariffPackagesEvent) -> Unit,
    forSpecialOffer: Boolean,
    packageKind: PackageKind
) {
    if (loadingState == LoadingState.Success) {
        onEvent(TariffPackagesEvent.CloseSheetClicked)
    } else {
        // The special offer takes priority: when forSpecialOffer is true the combo event is sent
        // and packageKind is not used at all.
        val event = if (forSpecialOffer) {
            TariffPackagesEvent.BuyComboWithVelvaZo
        } else {
            TariffPackagesEvent.BuyPackageClicked(packageKind)
        }

        onEvent(event)
    }
}

/**
 * The secondary button sends the same close event whatever the loading state is. This differs from
 * the CloseSheetClicked event the primary button sends after success.
 */
private fun onSecondaryClick(
    onEvent: (TariffPackagesEvent) -> Unit
) {
    onEvent(TariffPackagesEvent.CloseProcessingClicked)
}

/**
 * The spacer, caption and badge are emitted into the caller's Column, so they stack vertically and
 * take that Column's horizontal centering.
 */
@Composable
private fun CashbackContent(
    mtsCashbackAmount: String,
    mtsCashbackCurrencyName: String
) {
    Spacer(modifier = Modifier.height(DesignSystem.dimens.sizes.sectionGap))

    Text(
        text = stringResource(ResourceIds.cashbackTitle),
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = DesignSystem.typography.body.copy(
            color = DesignSystem.colors.text.subtitle
        )
    )

    // The badge's corner radius reuses the sectionGap size, the same value as the spacer above the
    // caption.
    Box(
        modifier = Modifier
            .padding(top = DesignSystem.dimens.sizes.badgeTopPadding)
            .background(
                color = DesignSystem.colors.fill.cashback.surface,
                shape = RoundedCornerShape(DesignSystem.dimens.sizes.sectionGap)
            )
    ) {
        Row(
            modifier = Modifier.padding(
                horizontal = DesignSystem.dimens.spacing.item,
                vertical = DesignSystem.dimens.spacing.badgeVertical
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(DesignSystem.icons.badges.cashback),
                contentDescription = "",
                modifier = Modifier.size(DesignSystem.dimens.sizes.icon)
            )

            // The raw string is shown, not the parsed number, so the caller's formatting is kept.
            // For example, an amount "12.5" and a symbol "X" display as "+12.5 X".
            Text(
                text = "+$mtsCashbackAmount $mtsCashbackCurrencyName",
                modifier = Modifier.padding(start = DesignSystem.dimens.spacing.iconGap),
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.amount
            )
        }
    }
}
