/*
 * Derives a whole-number cashback amount and a percent label from the cashback settings of the
 * user's places, both gated on subscription eligibility. Each public method checks eligibility
 * first, then unwraps a successful places result to its cashbackSettings. It returns null when the
 * settings are absent or not enabled, or when the percent is null or zero.
 */
package cashback

import app.pricing.SubscriptionRepository2
import app.velvitix.domain.PlacesRepository
import app.result2.Result2
import java.math.BigDecimal
import java.math.RoundingMode
import ru.altavan.data_places.api.entity.UserPlacesResponse

class CashbackCalculator(
    private val placesRepository: PlacesRepository,
    private val subscriptionInteractor: SubscriptionRepository2
) {

    private suspend fun isNotSubscribed(): Boolean =
        !subscriptionInteractor.isSubscriptionEligible()

    /**
     * Calculates cashback amount rounded down: floor(sum × pct / 100).
     * Returns String amount or null if cashback unavailable/zero.
     */
    suspend fun calculateCashback(value: BigDecimal?): String? {
        // Eligibility is checked before the input is validated or places are fetched.
        if (isNotSubscribed()) return null
        if (value == null || value <= ZERO) return null
        // Always requests a forced refresh of places; any non-Success result ends in null.
        val cashbackSettings = (placesRepository.getMyPlaces(true) as? Result2.Success<*>)
            ?.data
            ?.let { it as UserPlacesResponse }
            ?.cashbackSettings ?: return null

        if (cashbackSettings.isEnabled != true) return null
        val cashbackPercent = cashbackSettings.cashbackPercent
        if (cashbackPercent == null || cashbackPercent == 0) return null
        // Example: value 1999 at 5% gives 99.95, floored to 99 and returned as "99".
        val sum = value.multiply(BigDecimal(cashbackPercent)).divide(BigDecimal(100))
        return sum.setScale(0, RoundingMode.FLOOR).toInt().toString()
    }

    suspend fun getCashbackLabel(forceUpdate: Boolean = false): String? {
        if (isNotSubscribed()) return null
        // Refreshes only when forceUpdate is set, unlike calculateCashback.
        val cashbackSettings = (placesRepository.getMyPlaces(forceUpdate) as? Result2.Success<*>)
            ?.data
            ?.let { it as UserPlacesResponse }
            ?.cashbackSettings ?: return null
        if (cashbackSettings.isEnabled != true) return null
        val cashbackPercent = cashbackSettings.cashbackPercent
        if (cashbackPercent == null || cashbackPercent == 0) return null
        return "$cashbackPercent%"
    }

    private companion object {
        val ZERO: BigDecimal = BigDecimal(0.0)
    }
}
