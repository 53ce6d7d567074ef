/*
 * Tracks a daily-pass promotion window in persistent storage and supplies localized promo text and
 * parsed feature configs. initSolteTiaPromoting creates or advances a stored session record, and
 * isSolteTiaPromotionActive reads that same record, so the count it checks moves only when the
 * init method is called. Promo text is picked from a config entity by the device's language. The
 * configs come from feature data fetched by key and parsed with GsonParser.
 */
package ru.altavan.app.data.interactor

import ru.altavan.app.App
import ru.altavan.app.data.storage.StorageRepository
import ru.altavan.app.domain.entity.daily_pass.SolteTiaFlagrEntity
import ru.altavan.app.domain.entity.daily_pass.SolteTiaPromotionSessions
import ru.altavan.app.domain.entity.subscriptions.SubscriptionsFlagrEntity
import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.utils.DateExtensions
import ru.altavan.app.utils.GsonParser
import java.util.Date
import java.util.Locale

class PromotionsInteractor(
    private val storageRepository: StorageRepository,
    private val configInteractor: ConfigInteractor
) {

    companion object {
        /**
         * One day in seconds, 24 * 60 * 60 = 86400, sets the end of a new promotion window; the
         * session constant caps how many counted sessions keep the promotion on.
         */
        private const val DAILY_PASS_PROMOTION_MIN_SECONDS = 24 * 60 * 60
        private const val DAILY_PASS_PROMOTION_SESSIONS = 3
    }

    /**
     * Each call counts one session: with no stored record it writes a fresh one, otherwise it
     * rewrites the record with the count raised by one, keeping its end date and session limit.
     */
    fun initSolteTiaPromoting() {
        storageRepository.solteTiaPromotionSessions?.let {
            val newSessionsPromoted = it.sessionsPromoted + 1
            // This is false only when sessionsPromoted is Int.MAX_VALUE, where adding one wraps to
            // Int.MIN_VALUE; in that case the record is left as it is.
            if ((it.sessionsPromoted) < newSessionsPromoted) {
                storageRepository.solteTiaPromotionSessions = (
                    SolteTiaPromotionSessions(
                        it.endPromotionDate,
                        it.promotionSessions,
                        it.sessionsPromoted + 1
                    )
                )
            }
        } ?: run {
            // The new record gets an end date from getDateMoreThanSeconds on now with 86400, a
            // limit of 3 sessions, and this call counted as session 1.
            storageRepository.solteTiaPromotionSessions = (
                SolteTiaPromotionSessions(
                    with(DateExtensions) { Date().getDateMoreThanSeconds(DAILY_PASS_PROMOTION_MIN_SECONDS) },
                    DAILY_PASS_PROMOTION_SESSIONS,
                    1
                )
            )
        }
    }

    fun isSolteTiaPromotionActive(): Boolean {
        storageRepository.solteTiaPromotionSessions?.let {
            // The promotion is active while the end date has not passed or the count is within the
            // limit. With a limit of 3, the fourth init call sets the count to 4, and after that
            // only the date keeps it active. No stored record means not active.
            return it.endPromotionDate.time >= Date().time || it.sessionsPromoted <= it.promotionSessions
        } ?: return false
    }

    fun getPromotionTextForSolteTiaConfig(solteTiaFlagrEntity: SolteTiaFlagrEntity): String? {
        val context = App.getContext()
        // Only the language code is compared, so regional variants such as en-GB still match; a
        // language outside the nine listed, or a missing promoText, gives null.
        val language = context.resources.configuration.locale.language

        return when (language) {
            Locale("en").language -> solteTiaFlagrEntity.promoText?.textEn
            Locale("kk").language -> solteTiaFlagrEntity.promoText?.textKz
            Locale("ru").language -> solteTiaFlagrEntity.promoText?.textRu
            Locale("uk").language -> solteTiaFlagrEntity.promoText?.textUa
            Locale("az").language -> solteTiaFlagrEntity.promoText?.textAz
            Locale("hy").language -> solteTiaFlagrEntity.promoText?.textHy
            Locale("ka").language -> solteTiaFlagrEntity.promoText?.textKa
            Locale("ky").language -> solteTiaFlagrEntity.promoText?.textKy
            Locale("sr").language -> solteTiaFlagrEntity.promoText?.textSr
            else -> null
        }
    }

    /**
     * Uses the same language-to-field mapping as the daily-pass method, for example kk picks
     * textKz and uk picks textUa.
     */
    fun getPromotionTextForSubscriptionsConfig(subscriptionsFlagrEntity: SubscriptionsFlagrEntity): String? {
        val context = App.getContext()
        val language = context.resources.configuration.locale.language

        return when (language) {
            Locale("en").language -> subscriptionsFlagrEntity.promoText?.textEn
            Locale("kk").language -> subscriptionsFlagrEntity.promoText?.textKz
            Locale("ru").language -> subscriptionsFlagrEntity.promoText?.textRu
            Locale("uk").language -> subscriptionsFlagrEntity.promoText?.textUa
            Locale("az").language -> subscriptionsFlagrEntity.promoText?.textAz
            Locale("hy").language -> subscriptionsFlagrEntity.promoText?.textHy
            Locale("ka").language -> subscriptionsFlagrEntity.promoText?.textKa
            Locale("ky").language -> subscriptionsFlagrEntity.promoText?.textKy
            Locale("sr").language -> subscriptionsFlagrEntity.promoText?.textSr
            else -> null
        }
    }

    fun getSubscriptionsConfig(): SubscriptionsFlagrEntity? {
        // Parses the raw data stored under the feature key; the result is nullable, so callers
        // must handle null.
        return GsonParser.parseSubscriptionsFlagrEntityFromString(configInteractor.getFeatureData("subscriptions"))
    }

    fun getSolteTiaConfig(): SolteTiaFlagrEntity? {
        return GsonParser.parseSolteTiaFlagrEntityFromString(configInteractor.getFeatureData("daily_pass"))
    }

}
