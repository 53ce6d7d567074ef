/*
 * Declares the navigation contract for subscription buying: each call opens a sheet through the
 * caller's FragmentManager, except openUrl, which needs an activity. Callers pass plain
 * identifiers and choices, so screens depend only on this interface, not on how sheets are built.
 */
package subscription.api

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.subscription4.SubscriptionTier
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.data_subscription.api.entity.request.SubscriptionBuyRequestBody
import ru.altavan.feature_subscription.api.entity.SubscriptionBuyBottomSheetArgument

interface SubscriptionBuyRouter {

    fun showSubscriptionSheet(fragmentManager: FragmentManager)

    fun showSubscriptionDetails(fragmentManager: FragmentManager, subscriptionId: String)

    /**
     * Tier and scenario are nullable, so the sheet can be opened without preselecting either.
     */
    fun showPurchaseSheet(
        fragmentManager: FragmentManager,
        selectedSubscriptionType: SubscriptionTier?,
        purchaseScenario: SubscriptionBuyRequestBody.PurchaseScenario?
    )

    fun openUrl(activity: FragmentActivity, url: String)

    /**
     * processingType selects purchase or renewal handling; subscriptionType is a String here,
     * unlike the SubscriptionTier taken by showTypeSheet.
     */
    fun showProcessingSheet(
        fragmentManager: FragmentManager,
        processingType: ProcessingType,
        subscriptionId: String,
        subscriptionType: String,
        purchaseScenario: SubscriptionBuyRequestBody.PurchaseScenario?,
        durationPeriod: DurationPeriod?
    )

    fun showTypeSheet(
        fragmentManager: FragmentManager,
        subscriptionId: String,
        subscriptionType: SubscriptionTier
    )

    fun showCancelSheet(fragmentManager: FragmentManager, subscriptionId: String)

    fun showBuyBottomSheet(fragmentManager: FragmentManager, argument: SubscriptionBuyBottomSheetArgument)
}
