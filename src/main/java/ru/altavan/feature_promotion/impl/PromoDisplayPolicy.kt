package ru.altavan.feature_promotion.impl

import app.datetime.DateFormatter
import app.datastore.AppDataStore
import promotion.data.PromotionShownChecker
import promotion.data.PromotionTimeData
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.PromoConfig
import java.util.Date

/**
 * Decides whether the promo should be shown.
 *
 * Two independent limits are evaluated in sequence:
 * 1. **Calendar limit** – uses [AppDataStore] to count the days on which the
 *    promo was shown, bounded by the config's `amountShows` value.
 * 2. **Session limit** – caps how many times the promo may be shown during the
 *    lifetime of this instance, bounded by the config's `activeDays` value.
 */
class PromoDisplayPolicy(
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dataStoreRepository: AppDataStore,
) : PromotionShownChecker {

    /**
     * Held only in memory, so it starts again at 0 whenever this instance is recreated.
     */
    private var sessionShowCount: Int = 0

    override suspend fun shouldShowPromo(): Boolean {
        val config = loadPromoConfig()
        // `&&` short-circuits, so the session limit is checked only when the day check passes.
        return isWithinActiveDays(config.promoDaysCount) && isSessionLimitNotReached(config.sessionPromosCount)
    }

    override suspend fun markPromoShown() {
        // The session count rises before the config is loaded, so it still counts if loading
        // throws.
        sessionShowCount++
        val config = loadPromoConfig()
        recordDailyActivity(config.promoDaysCount)
    }

    // ------------------------------------------------------------------
    // Private helpers
    // ------------------------------------------------------------------

    private suspend fun recordDailyActivity(flagrActiveDayCount: Int) {
        val todayStamped = DateFormatter.format(Date())
        val alreadyRecorded = todayStamped == dataStoreRepository.getUserId()
        if (alreadyRecorded) return

        val activityCount = dataStoreRepository.getActivityCount()
        // Both limits use `<=`, so a limit of 2 still passes at a count of 2.
        if (activityCount <= flagrActiveDayCount) {
            dataStoreRepository.setActiveDay(todayStamped)
            incrementShowCount()
        }
    }

    private suspend fun loadPromoConfig(): PromotionTimeData {
        val config = flagrConfigRepository.getFlagrConfig(PromoConfig::class.java)
        // Missing config values become 0, so with no `amountShows` the promo shows only while the
        // stored count is still 0.
        return PromotionTimeData(
            promoDaysCount = config.amountShows ?: 0,
            sessionPromosCount = config.activeDays ?: 0,
        )
    }

    private suspend fun incrementShowCount() {
        val current = dataStoreRepository.getActivityCount()
        dataStoreRepository.setActiveDayCount(current + 1)
    }

    private suspend fun isWithinActiveDays(flagrActiveDayCount: Int): Boolean =
        dataStoreRepository.getActivityCount() <= flagrActiveDayCount

    private fun isSessionLimitNotReached(flagrSessionPromosCount: Int): Boolean =
        sessionShowCount <= flagrSessionPromosCount
}
