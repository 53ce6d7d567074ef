/*
 * Holds one immutable snapshot of a package-purchase screen: screen and loader status, the offered
 * packages and the chosen one, payment choices, the city list, the subscription and trial offer,
 * and the discount flags. Every field has a default, so `LorroDorState()` is a valid starting
 * state, and changes are made through the generated `copy`.
 */
package app.lorrodor

import app.subscription4.PaymentMethod as ApsOption
import app.subscription4.SubscriptionTier
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_tariffs.api.entity.TariffPackagesAvailableView
import ru.altavan.core_entities.DurationPeriod

/**
 * Two payment types meet here: `selectedAps` uses the `app.subscription4` type under the alias
 * `ApsOption`, while `replenishMethod` uses a separate `PaymentMethod`. `availableCitiesList` may
 * be null as well as empty. A fresh instance starts with `screenState` at `CONTENT` but
 * `purchaseLoaderState` at `Loading`. `isAddSubscriptionDiscountSwitchOn` is the only Boolean that
 * defaults to true.
 */
data class LorroDorState(
    val screenState: ContentState = ContentState.CONTENT,
    val packages: List<TariffPackagesAvailableView> = emptyList(),
    val isJetApp: Boolean = false,
    val defaultCard: CardViewData = CardViewData.NoCardViewData(),
    val selectedAps: ApsOption? = null,
    val replenishMethod: PaymentMethod = PaymentMethod.CARD,
    val selectedPackage: TariffPackagesAvailableView? = null,
    val currentCityId: String? = null,
    val availableCitiesList: List<String>? = emptyList(),
    val descriptionCitiesText: String = "",
    val showAllCities: Boolean = false,
    val isConditionsListExpanded: Boolean = false,
    val userSubscriptionType: SubscriptionTier? = null,
    val availableSubscriptionType: SubscriptionTier? = null,
    val isMtsCashbackEnabled: Boolean = false,
    val showDiscount: Boolean = false,
    val isAddSubscriptionDiscountSwitchOn: Boolean = true,
    val availableSubscriptionPrice: String = "",
    val availableSubscriptionPeriod: DurationPeriod? = null,
    val presaleSubscriptionVisible: Boolean = false,
    val purchaseType: PackageKind = PackageKind.MinutesPackage,
    val purchaseStage: PurchaseOption = PurchaseOption.Subscription,
    val purchaseLoaderState: LoadingState = LoadingState.Loading,
    val availableSubscriptionId: String = "",
    val isVelvaZoInUse: Boolean = false,
    val trialPrice: String = "",
    val trialPeriod: DurationPeriod? = null,
    val isTrialAvailable: Boolean = false,
    val isDiscountEnabled: Boolean = false,
    val isDiscountContainerVisible: Boolean = false,
    val countryCode: String = ""
)
