/*
 * Turns available-subscription responses and their price periods into view models whose display
 * text comes from the Android Context. mapAvailableSubscriptions sends each subscription through
 * toSubscriptionView. That method builds a headline price from the first price period and a
 * periodsView list through mapPricePeriod. Missing source values mostly become empty strings,
 * while discount and oldPrice may stay null. The only field is endpointResolver, a suspend call on
 * it is made while building information entries, so subscription mapping has to run in a
 * coroutine.
 */
package app.subscription

import android.annotation.SuppressLint
import android.content.Context
import app.auth2.AuthRepository
import app.datetime.MinutesFormatter
import app.pricing.SubscriptionMapper
import app.resources2.MipmapIds
import app.resources2.ResourceIds
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import ru.altavan.base_subscriptions.api.entity.AvailableSubscriptionsView
import ru.altavan.base_subscriptions.api.entity.SubscriptionInformation
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.data_subscription.api.entity.response.AvailableSubscriptionsResponse
import ru.altavan.data_subscription.api.entity.response.PricePeriod

/**
 * Holds no field besides the injected endpointResolver, and every formatting helper works only on
 * its arguments.
 */
class SubscriptionViewMapper(
    private val endpointResolver: AuthRepository
) : SubscriptionMapper {

    @SuppressLint("ResourceType")
    private fun formatDurationText(durationPeriod: DurationPeriod?, context: Context): String {
        // 0 is used when the period itself is null, but the type is then null too, so the when
        // still falls to else and returns "".
        val durationValue = durationPeriod?.durationValue ?: 0
        return when (durationPeriod?.durationType) {
            // Each type picks its plural resource, so for example 3 MONTHS goes to
            // MinutesFormatter with the month plural id and quantity 3.
            DurationPeriod.DurationType.DAYS -> MinutesFormatter.format(context, MipmapIds.daysPlural, durationValue)
            DurationPeriod.DurationType.WEEKS -> MinutesFormatter.format(context, MipmapIds.weeksPlural, durationValue)
            DurationPeriod.DurationType.MONTHS -> MinutesFormatter.format(context, MipmapIds.monthsPlural, durationValue)
            DurationPeriod.DurationType.YEARS -> MinutesFormatter.format(context, MipmapIds.yearsPlural, durationValue)
            else -> ""
        }
    }

    /**
     * For example, 1 WEEKS gives the bare week label, 2 WEEKS gives the plural text, and a null
     * period counts as 0 and ends as "".
     */
    private fun formatDurationPeriod(durationPeriod: DurationPeriod?, context: Context): String {
        // A single unit is shown by its name alone, other amounts use the plural form
        return if ((durationPeriod?.durationValue ?: 0) == 1) {
            durationTypeLabel(durationPeriod?.durationType, context)
        } else {
            formatDurationText(durationPeriod, context)
        }
    }

    /**
     * Carries no number, and it is reached only for periods whose value is 1. A null or unlisted
     * type gives "".
     */
    private fun durationTypeLabel(type: DurationPeriod.DurationType?, context: Context): String {
        return when (type) {
            DurationPeriod.DurationType.DAYS -> context.getString(ResourceIds.durationDay)
            DurationPeriod.DurationType.WEEKS -> context.getString(ResourceIds.durationWeek)
            DurationPeriod.DurationType.MONTHS -> context.getString(ResourceIds.durationMonth)
            DurationPeriod.DurationType.YEARS -> context.getString(ResourceIds.durationYear)
            else -> ""
        }
    }

    /**
     * A null date gives "" instead of null. The pattern uses the device's default locale, so month
     * abbreviations follow its language, and a new formatter is built on every call.
     */
    private fun formatDate(date: Date?): String {
        return date?.let {
            val converter = Calendar.getInstance()
            converter.time = it
            val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
            dateFormat.format(converter.time)
        } ?: ""
    }

    /**
     * Null when there is no discount. Otherwise the discount value fills the format argument of
     * the discountLabel string.
     */
    private fun formatDiscount(pricePeriod: PricePeriod, context: Context): String? {
        return pricePeriod.discount?.let {
            context.getString(ResourceIds.discountLabel, it)
        }
    }

    private suspend fun toSubscriptionInformationList(
        subscriptionsInformation: List<AvailableSubscriptionsResponse.Subscription.Information>?
    ): List<SubscriptionInformation> {
        // A null list becomes an empty list, so information is never null.
        return subscriptionsInformation?.map { toSubscriptionInformation(it) } ?: emptyList()
    }

    private suspend fun toSubscriptionInformation(
        subscriptionInformation: AvailableSubscriptionsResponse.Subscription.Information
    ): SubscriptionInformation {
        return SubscriptionInformation(
            imageUrl = endpointResolver.getRefreshToken() + (subscriptionInformation.imageUrl),
            text = subscriptionInformation.text ?: "",
            deeplink = subscriptionInformation.deeplink
        )
    }


    /**
     * Output keeps the input order. Elements are built one after another because
     * toSubscriptionView suspends.
     */
    override suspend fun mapAvailableSubscriptions(
        subscriptions: List<AvailableSubscriptionsResponse.Subscription>,
        context: Context,
    ): List<AvailableSubscriptionsView> {
        return subscriptions.map {
            toSubscriptionView(it, context)
        }
    }

    /**
     * periodText always uses the plural form, even for a value of 1, while price goes through
     * formatDurationPeriod. So 1 MONTHS gets plural text with quantity 1 in periodText but the
     * bare month label after the slash in price.
     */
    override fun mapPricePeriod(pricePeriod: PricePeriod, context: Context): SubscriptionPeriodView {
        // Without trial info, isTrialAvailable is false, trialPrice is "" and trialDurationPeriod
        // is null.
        val trialPriceInfo = pricePeriod.trialPriceInfo
        val pricePerPeriodType = pricePeriod.pricePerPeriodType
        return SubscriptionPeriodView(
            durationPeriod = pricePeriod.durationPeriod,
            periodText = formatDurationText(pricePeriod.durationPeriod, context),
            oldPrice = pricePeriod.oldPrice?.getUnsignedFormatted(),
            buttonBuyPriceText = pricePeriod.price?.formattedNonBreaking.orEmpty(),
            price = formatPrice(pricePeriod, context),
            pricePerPeriod = pricePerPeriodType?.pricePerPeriod?.getUnsignedFormatted().orEmpty(),
            periodType = pricePerPeriodType?.durationPeriodType,
            discount = formatDiscount(pricePeriod, context),
            unavailableUntil = formatDate(pricePeriod.unavailableUntil),
            isTrialAvailable = trialPriceInfo?.isTrialAvailable ?: false,
            trialPrice = trialPriceInfo?.trialPrice?.formattedNonBreaking.orEmpty(),
            trialDurationPeriod = trialPriceInfo?.trialDurationPeriod
        )
    }

    /**
     * A price text P with a 1-week period gives P, then " / ", then the week label. A missing
     * price gives "" even when a duration exists.
     */
    private fun formatPrice(pricePeriod: PricePeriod, context: Context): String {
        return pricePeriod.price?.let {
            it.getUnsignedFormatted() + " / " + formatDurationPeriod(pricePeriod.durationPeriod, context)
        } ?: ""
    }

    /**
     * Only the first price period feeds the headline price and its plural duration text. With no
     * periods both parts are empty and the result is " / ".
     */
    suspend fun toSubscriptionView(subscription: AvailableSubscriptionsResponse.Subscription, context: Context): AvailableSubscriptionsView {
        val price = formatPriceValue(subscription.pricePeriods?.firstOrNull())
        val firstPeriod = subscription.pricePeriods?.firstOrNull()?.durationPeriod
        val durationText = formatDurationText(firstPeriod, context)
        // paid depends only on whether customerSubscriptionId is present. pricePeriods is passed
        // on unchanged, alongside its formatted periodsView.
        return AvailableSubscriptionsView(
            id = subscription.id,
            paidSubscriptionId = subscription.customerSubscriptionId,
            mtsPrimeLink = subscription.webViewLink,
            advertisingLink = subscription.advertisingLink,
            type = subscription.code,
            information = toSubscriptionInformationList(subscription.information),
            provider = subscription.provider,
            paid = subscription.customerSubscriptionId != null,
            shortDescription = subscription.shortDescription,
            price = "$price / $durationText",
            pricePeriods = subscription.pricePeriods,
            paidDurationPeriod = subscription.paidDurationPeriod,
            canChangePeriod = subscription.canChangePeriod,
            periodsView = subscription.pricePeriods?.map {
                // When pricePeriods is null, periodsView is an empty list while pricePeriods
                // itself stays null.
                mapPricePeriod(it, context)
            } ?: emptyList()
        )
    }

    /**
     * Unlike formatPrice, this adds no duration suffix. A null period or price gives "".
     */
    private fun formatPriceValue(pricePeriod: PricePeriod?): String {
        return pricePeriod?.price?.getUnsignedFormatted() ?: ""
    }

}
