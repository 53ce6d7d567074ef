/*
 * Turns subscription response pieces into display values. A benefit becomes a TetrisDataView, and
 * a pre-freeze price period becomes a single "price / duration" line. Both public methods accept
 * null, and the duration text comes from MinutesFormatter using the held Context.
 */
package subscription.tetris

import android.annotation.SuppressLint
import android.content.Context
import app.auth2.AuthRepository
import app.datetime.MinutesFormatter
import app.resources2.MipmapIds
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_entities.DurationPeriod.DurationType
import ru.altavan.data_subscription.api.entity.response.SubscriptionsPromoBannersResponse.SubscriptionInfo.SubscriptionBenefitsInformation
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse.Subscription.BeforeFreezePricePeriod
import ru.altavan.feature_subscription.mts_premium.impl.management.tetris.entity.TetrisDataView

class TetrisDataMapper(private val context: Context, private val endpointResolver: AuthRepository) {

    /**
     * Silences Android lint's ResourceType check for the MipmapIds values passed below as resource
     * ids.
     */
    @SuppressLint("ResourceType")
    private fun formatPeriod(durationPeriod: DurationPeriod?): String {
        // This fallback only matters when the type is known but durationValue is null; in that
        // case 0 is formatted.
        val dur = durationPeriod?.durationValue ?: 0
        // A null period or any type not listed here yields an empty string.
        return when (durationPeriod?.durationType) {
            DurationType.DAYS -> MinutesFormatter.format(context, MipmapIds.days, dur)
            DurationType.WEEKS -> MinutesFormatter.format(context, MipmapIds.weeks, dur)
            DurationType.MONTHS -> MinutesFormatter.format(context, MipmapIds.months, dur)
            DurationType.YEARS -> MinutesFormatter.format(context, MipmapIds.years, dur)
            else -> ""
        }
    }

    /**
     * Any size other than FullSize or HalfSize, including null, maps to null.
     */
    private fun mapSize(size: SubscriptionBenefitsInformation.Size?): TetrisDataView.Size? {
        return when (size) {
            SubscriptionBenefitsInformation.Size.FullSize -> TetrisDataView.Size.FullSize
            SubscriptionBenefitsInformation.Size.HalfSize -> TetrisDataView.Size.HalfSize
            else -> null
        }
    }

    /**
     * Missing info or missing fields become empty strings, so title, caption and image are never
     * null.
     */
    suspend fun mapBenefit(benefitInformation: SubscriptionBenefitsInformation?): TetrisDataView =
        TetrisDataView(
            title = benefitInformation?.title ?: "",
            caption = benefitInformation?.caption ?: "",
            image = benefitInformation?.image ?: "",
            size = mapSize(benefitInformation?.size)
        )

    fun formatPriceWithPeriod(pricePeriod: BeforeFreezePricePeriod?): String {
        if (pricePeriod == null) return ""
        // With price text P and a three-month period this gives "P / " plus the months text; a
        // null price leaves the left side empty.
        return "${pricePeriod.price?.getFormattedValue() ?: ""} / ${formatPeriod(pricePeriod.durationPeriod)}"
    }
}
