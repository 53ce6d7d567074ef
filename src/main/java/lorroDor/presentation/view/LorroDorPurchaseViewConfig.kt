/*
 * Turns the purchase loading state, package kind, purchase stage, subscription tier and minutes
 * amount into one PurchaseStateConfig of texts, indicator state and visibility flags. The entry
 * function resolves the tier to a localized title once, then hands it to private helpers. Each
 * helper branches first on the loading state and then on package kind and stage. Most helpers read
 * string resources, so the entry function must run inside composition.
 */
package lorroDor.presentation.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.subscription4.SubscriptionTier
import app.lorrodor.LoadingState
import app.lorrodor.PackageKind
import app.lorrodor.PurchaseOption
import app.ui.topbar.ProcessingState
import lorroDor.presentation.entity.PurchaseStateConfig

@Composable
fun getLorroDorPurchaseViewConfig(
    purchaseLoaderState: LoadingState,
    purchaseType: PackageKind,
    purchaseStage: PurchaseOption,
    tier: SubscriptionTier?,
    minutesAmount: String
): PurchaseStateConfig {
    // Null, or any tier other than the three listed, gives an empty string, and that empty string
    // then fills the tier placeholder in the loading and error texts.
    val tierTitle = when (tier) {
        SubscriptionTier.PLUS -> stringResource(ResourceIds.tierPlusTitle)
        SubscriptionTier.MTS_PRIME -> stringResource(ResourceIds.tierPrimeTitle)
        SubscriptionTier.BOOST -> stringResource(ResourceIds.tierBoostTitle)
        else -> ""
    }
    // The primary button is hidden only while Loading, and the secondary button shows only for
    // Error or Nuance. So Success shows just the primary button, and Error and Nuance show both.
    return PurchaseStateConfig(
        title = getTitle(purchaseLoaderState, purchaseType, purchaseStage, tierTitle, minutesAmount),
        subtitle = getSubtitle(purchaseLoaderState, purchaseType, purchaseStage, tierTitle),
        purchaseLoaderState = getLoaderState(purchaseLoaderState),
        isCashbackContentVisible = getCashbackContentVisible(purchaseLoaderState),
        isPrimaryButtonVisible = purchaseLoaderState != LoadingState.Loading,
        isSecondaryButtonVisible = purchaseLoaderState == LoadingState.Error || purchaseLoaderState == LoadingState.Nuance
    )
}

/**
 * Loading and Success titles depend on package kind and stage. Nuance reuses the subscription
 * success title, and Error has one fixed title for every purchase.
 */
@Composable
private fun getTitle(loaderState: LoadingState, purchaseType: PackageKind, purchaseStage: PurchaseOption, tierTitle: String, minutesAmount: String): String {
    return when (loaderState) {
        LoadingState.Loading -> getLoadingTitle(purchaseType, purchaseStage, tierTitle)
        LoadingState.Success -> getSuccessTitle(purchaseType, purchaseStage, minutesAmount)
        LoadingState.Nuance -> stringResource(ResourceIds.subscriptionPurchaseSuccessTitle)
        LoadingState.Error -> stringResource(ResourceIds.purchaseErrorTitle)
    }
}

/**
 * Only the subscription stage of a bundle names the tier, for example the PLUS title. Every
 * minutes-package case shares the same package loading text.
 */
@Composable
private fun getLoadingTitle(purchaseType: PackageKind, purchaseStage: PurchaseOption, tierTitle: String): String = when (purchaseType) {
    PackageKind.MinutesPackage -> stringResource(ResourceIds.packagePurchaseLoadingTitle)
    PackageKind.PackageAndSubscriptionBundle -> when (purchaseStage) {
        PurchaseOption.Subscription -> stringResource(ResourceIds.subscriptionPurchaseLoadingTitle, tierTitle)
        PurchaseOption.MinutesPackage -> stringResource(ResourceIds.packagePurchaseLoadingTitle)
    }
}

/**
 * The minutes amount goes into both package cases, with a separate bundle text when the package is
 * bought within a bundle. The subscription stage title takes no argument.
 */
@Composable
private fun getSuccessTitle(purchaseType: PackageKind, purchaseStage: PurchaseOption, minutesAmount: String): String = when (purchaseType) {
    PackageKind.MinutesPackage -> stringResource(ResourceIds.packagePurchaseSuccessTitle, minutesAmount)
    PackageKind.PackageAndSubscriptionBundle -> when (purchaseStage) {
        PurchaseOption.Subscription -> stringResource(ResourceIds.subscriptionPurchaseSuccessTitle)
        PurchaseOption.MinutesPackage -> stringResource(ResourceIds.bundlePackagePurchaseSuccessTitle, minutesAmount)
    }
}

/**
 * Only Nuance and Error carry a subtitle; Loading and Success return empty strings.
 */
@Composable
private fun getSubtitle(loaderState: LoadingState, purchaseType: PackageKind, purchaseStage: PurchaseOption, tierTitle: String): String = when (loaderState) {
    LoadingState.Loading -> ""
    LoadingState.Success -> ""
    LoadingState.Nuance -> stringResource(ResourceIds.purchaseNuanceSubtitle)
    LoadingState.Error -> getErrorSubtitle(purchaseType, purchaseStage, tierTitle)
}

/**
 * Follows the same split as the loading title: the tier title is used only for a bundle's
 * subscription stage.
 */
@Composable
private fun getErrorSubtitle(purchaseType: PackageKind, purchaseStage: PurchaseOption, tierTitle: String): String = when (purchaseType) {
    PackageKind.MinutesPackage -> stringResource(ResourceIds.packagePurchaseErrorSubtitle)
    PackageKind.PackageAndSubscriptionBundle -> when (purchaseStage) {
        PurchaseOption.Subscription -> stringResource(ResourceIds.subscriptionPurchaseErrorSubtitle, tierTitle)
        PurchaseOption.MinutesPackage -> stringResource(ResourceIds.packagePurchaseErrorSubtitle)
    }
}

/**
 * Maps each loading state one to one onto the indicator state; Success gets a new default Success
 * instance.
 */
@Composable
private fun getLoaderState(loaderState: LoadingState): ProcessingState = when (loaderState) {
    LoadingState.Loading -> ProcessingState.Loading
    LoadingState.Success -> ProcessingState.Success()
    // A nuance is shown as a success indicator with the design system's accent
    LoadingState.Nuance -> ProcessingState.Success(DesignSystem.spacing.shapes.spacing.accentColor)
    LoadingState.Error -> ProcessingState.Error
}

/**
 * Cashback content shows only after Success, not after Nuance, even though Nuance also shows a
 * success indicator.
 */
@Composable
private fun getCashbackContentVisible(loaderState: LoadingState): Boolean = when (loaderState) {
    LoadingState.Loading -> false
    LoadingState.Success -> true
    LoadingState.Nuance -> false
    LoadingState.Error -> false
}
