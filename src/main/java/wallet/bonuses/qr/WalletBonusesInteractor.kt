/*
 * Serves the wallet bonus screen by wrapping payment API calls and shaping bonus profile data for
 * display. getBonuses fetches the profile, and formatBonuses and mapBurningBonuses turn the
 * response into text and BurningBonus rows. getCommonBurnDate works on the list that
 * mapBurningBonuses produces and collapses it to one date when every entry shares it.
 */
package wallet.bonuses.qr

import app.common.AnalyticsRepository
import app.datetime.DateFormatter
import app.result2.Result2
import payment.api.PaymentApi
import ru.altavan.data_payment.api.entity.BonusesProfileResponse
import ru.altavan.data_payment.api.entity.PaymentOperationsPageResponse
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenState.BurningBonus

class WalletBonusesInteractor(
    private val paymentRepository: PaymentApi,
    private val pushWooshEventsRepository: AnalyticsRepository
) {
    suspend fun getPaymentOperations(page: Int, category: String): Result2<PaymentOperationsPageResponse> =
        paymentRepository.getPaymentOperationsPage(page, category)

    /**
     * A success is rewrapped around the same data, and an error is returned unchanged.
     */
    suspend fun getBonuses(): Result2<BonusesProfileResponse> =
        when (val result = paymentRepository.getBonusesProfile(true)) {
            is Result2.Success -> {
                Result2.Success(result.data)
            }
            is Result2.Error -> result
        }

    /**
     * A null bonuses value gives an empty string.
     */
    fun formatBonuses(bonusesResponse: BonusesProfileResponse): String =
        bonusesResponse.bonuses?.formatForDisplay(false) ?: ""

    /**
     * A null list gives an empty list. Within each entry, a missing amount becomes "0" and a
     * missing date becomes "".
     */
    fun mapBurningBonuses(bonusesResponse: BonusesProfileResponse): List<BurningBonus> =
        bonusesResponse.burningBonuses?.map { burningBonus ->
                BurningBonus(
                    amount = burningBonus.amountMoney?.formatForDisplay() ?: "0",
                    date = burningBonus.burningDate?.let { date ->
                        DateFormatter.formatDate(date)
                    } ?: ""
                )
            } ?: emptyList()

    private fun allBurnDatesEqual(burningBonuses: List<BurningBonus>): Boolean {
        // Returning false for an empty list guarantees getCommonBurnDate never calls first() on an
        // empty list.
        if (burningBonuses.isEmpty()) return false
        val commonDate = burningBonuses.first().date
        // Dates are compared as formatted strings, so two entries that both lack a date count as
        // equal; their common date is then "".
        return burningBonuses.all { it.date == commonDate }
    }

    fun getCommonBurnDate(burningBonuses: List<BurningBonus>): String =
        if (allBurnDatesEqual(burningBonuses)) {
            burningBonuses.first().date
        } else {
            ""
        }

    /**
     * The only step here is marking the prompt as shown in the analytics repository.
     */
    suspend fun syncPushEvents() {
        pushWooshEventsRepository.markPromptShown()
    }
}
