/*
 * Decides which MelvoTorCase to show and, as a side effect, caches the payment options response
 * and the payment method lists filtered by remote config. Callers should run
 * selectPaymentMethodCase before reading the getters, which return null or empty lists until a
 * call gets past every early return. An early return leaves the values from the previous call in
 * place. The two install checks query the package manager and can be used on their own.
 */
package payment.selection2

import android.app.Application
import app.cards.CardsRepository
import app.datastore.AppDataStore
import app.velvitix.domain.PlacesRepository
import app.result2.Result2
import app.subscription4.PaymentMethod
import paymentapps.PaymentAppPackages
import ru.altavan.base_selecting_payment_method.entity.MelvoTorCase
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.ApsSettingsConfig
import ru.altavan.core_flagr.api.entity.MelvoTorConfig
import ru.altavan.data_places.api.entity.PaymentOptionsResponse

class PaymentMethodSelector(
    private val application: Application,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val placesRepository: PlacesRepository,
    private val cardsRepository: CardsRepository,
    private val dataStoreRepository: AppDataStore
) {
    private var paymentOptions: PaymentOptionsResponse? = null
    /**
     * These are nullable, but the getters turn null into an empty list.
     */
    private var recurringAps: List<PaymentMethod>? = emptyList()
    private var nonRecurringAps: List<PaymentMethod>? = emptyList()
    private var minutePassAps: List<PaymentMethod>? = emptyList()
    fun getPaymentOptions() = paymentOptions

    fun getRecurringAps() = recurringAps ?: emptyList()
    fun getNonRecurringAps() = nonRecurringAps ?: emptyList()

    private fun intersectAps(responseList: List<PaymentMethod>, configList: List<PaymentMethod>): List<PaymentMethod> {
        // The result follows the order of responseList and drops duplicates. For example, response
        // [SBERPAY, MTSPAY, SBERPAY] with config [MTSPAY, SBERPAY] gives [SBERPAY, MTSPAY].
        return responseList.toSet().intersect(configList.toSet()).toList()
    }

    suspend fun selectPaymentMethodCase(isFirstShown: Boolean, forceUpdatePaymentOptions: Boolean = false): MelvoTorCase {
        // A missing isEnabled value counts as disabled, which always yields DEFAULT.
        val isFlagrEnabled = flagrConfigRepository.getFlagrConfig(MelvoTorConfig::class.java).isEnabled ?: false
        val apsConfig = flagrConfigRepository.getFlagrConfig(ApsSettingsConfig::class.java)

        if (!isFlagrEnabled) {
            return MelvoTorCase.DEFAULT
        }

        // Cards are always refetched here. Any result other than Success becomes null.
        val linkedCards = (cardsRepository.getCards(forceUpdate = true) as? Result2.Success)?.data
        // A failed card request counts as having linked cards
        val hasLinkedCards = linkedCards?.isNotEmpty() ?: true
        // When the screen is not being shown for the first time, the flow goes on even if cards
        // are linked.
        if (hasLinkedCards && isFirstShown)
            return MelvoTorCase.DEFAULT

        val paymentOptionsResult = placesRepository.getPaymentOptions(forceUpdatePaymentOptions)

        // On error the cached options and lists are not updated.
        val paymentOptionsData = when (paymentOptionsResult) {
            is Result2.Error -> return MelvoTorCase.DEFAULT
            is Result2.Success -> paymentOptionsResult.data
        }

        paymentOptions = paymentOptionsData
        recurringAps = intersectAps(paymentOptionsData.recurringAps ?: emptyList(), apsConfig.recurringAps ?: emptyList())
        nonRecurringAps = intersectAps(paymentOptionsData.replenishmentAps ?: emptyList(), apsConfig.nonRecurringAps ?: emptyList())
        // Minute pass methods are checked against the same nonRecurringAps config list as
        // replenishment methods.
        minutePassAps = intersectAps(paymentOptionsData.minutePassAps ?: emptyList(), apsConfig.nonRecurringAps ?: emptyList())

        val linkedCardAvailable = paymentOptionsData.availableLinkCard ?: false
        // This value is saved before the case is chosen, so it is stored even when DEFAULT is
        // returned.
        dataStoreRepository.setLinkCardAvailable(linkedCardAvailable)

        // This reads the raw response list, not the filtered recurringAps, so a method removed by
        // config still counts here.
        val recurringAvailable = paymentOptions?.recurringAps?.isNotEmpty() ?: false

        // Only RECURRING_WITH_HOLDS differs from the default. It needs disableHold not true, a
        // linkable card, and a non-empty recurring list, and every other combination returns
        // DEFAULT.
        return when {
            paymentOptionsData.disableHold == true -> MelvoTorCase.DEFAULT
            linkedCardAvailable && !recurringAvailable -> MelvoTorCase.DEFAULT
            linkedCardAvailable && recurringAvailable -> MelvoTorCase.RECURRING_WITH_HOLDS
            else -> MelvoTorCase.DEFAULT
        }
    }

    fun isSberAppInstalled() = try {
        // getPackageInfo throws when the package is absent, and any exception here is treated as
        // not installed.
        application.packageManager.getPackageInfo(application.getString(PaymentAppPackages.SBER), 0); true
    } catch (e: Exception) {
        false
    }

    fun isTinkoffAppInstalled() = try {
        application.packageManager.getPackageInfo(application.getString(PaymentAppPackages.TINKOFF), 0); true
    } catch (e: Exception) {
        false
    }
}
