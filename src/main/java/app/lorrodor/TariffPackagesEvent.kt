/*
 * Closed set of TariffPackagesEvent variants: inputs that carry a card, flag, tag, kind or period
 * are data classes, and the rest are data objects.
 */
package app.lorrodor

import ru.altavan.base_cards.CardViewData
import ru.altavan.base_tariffs.api.entity.TariffPackagesAvailableView

/**
 * An exhaustive when expression over this sealed class must handle all fifteen subclasses.
 */
sealed class TariffPackagesEvent {
    /**
     * forceUpdate defaults to null, so FetchTariffPackages() is not equal to
     * FetchTariffPackages(false).
     */
    data class FetchTariffPackages(val forceUpdate: Boolean? = null) : TariffPackagesEvent()
    data object CardClicked : TariffPackagesEvent()
    data class CardChanged(val card: CardViewData) : TariffPackagesEvent()
    data object CloseSheetClicked : TariffPackagesEvent()
    data object UpdateAps : TariffPackagesEvent()
    data object ShowAllCitiesClicked : TariffPackagesEvent()
    data object ConditionsListClicked : TariffPackagesEvent()
    data class AddSubscriptionSwitchClick(val isTurned: Boolean) : TariffPackagesEvent()
    /**
     * tag is a plain String, and data class equality makes two clicks with the same tag compare
     * equal.
     */
    data class LegalUrlClicked(val tag: String) : TariffPackagesEvent()
    data object CloseProcessingClicked : TariffPackagesEvent()
    /**
     * purchaseType takes a PackageKind, not a PurchaseOption, even though both enums declare a
     * constant named MinutesPackage.
     */
    data class BuyPackageClicked(val purchaseType: PackageKind) : TariffPackagesEvent()
    data class PeriodSelected(val selectedPeriodView: TariffPackagesAvailableView) : TariffPackagesEvent()
    data object BuyComboWithVelvaZo: TariffPackagesEvent()
    data object BuyPackageWithoutVelvaZo: TariffPackagesEvent()
    data object SubscriptionLandingClicked: TariffPackagesEvent()
}
