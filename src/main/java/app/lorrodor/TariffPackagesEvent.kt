package app.lorrodor

import ru.altavan.base_cards.CardViewData
import ru.altavan.base_tariffs.api.entity.TariffPackagesAvailableView

/**
 * Sealed, so a when over events is exhaustive, and adding a subtype forces every such handler to
 * cover it.
 */
sealed class TariffPackagesEvent {
    /**
     * forceUpdate defaults to null, so OnFetchTariffPackages() is not equal to
     * OnFetchTariffPackages(false).
     */
    data class OnFetchTariffPackages(val forceUpdate: Boolean? = null) : TariffPackagesEvent()
    data object OnCardClicked : TariffPackagesEvent()
    data class OnCardChanged(val newCard: CardViewData) : TariffPackagesEvent()
    data object OnCloseSheetClicked : TariffPackagesEvent()
    data object OnUpdateAps : TariffPackagesEvent()
    data object OnShowAllCitiesClicked : TariffPackagesEvent()
    data object OnConditionsListClicked : TariffPackagesEvent()
    data class OnAddSubscriptionSwitchClick(val isTurned: Boolean) : TariffPackagesEvent()
    data class OnLegalUrlClicked(val tag: String) : TariffPackagesEvent()
    data object OnCloseProcessingClicked : TariffPackagesEvent()
    data class OnBuyPackageClicked(val purchaseType: PackageKind) : TariffPackagesEvent()
    data class OnPeriodSelected(val selectedPeriodView: TariffPackagesAvailableView) : TariffPackagesEvent()
    data object OnBuyComboWithVelvaZo: TariffPackagesEvent()
    data object OnBuyPackageWithoutVelvaZo: TariffPackagesEvent()
    data object OnOpenSubscriptionLandingClick: TariffPackagesEvent()
}
