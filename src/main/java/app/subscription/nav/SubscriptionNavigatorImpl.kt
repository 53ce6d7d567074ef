/*
 * Implements SubscriptionBuyRouter by running fragment transactions on a caller-supplied
 * FragmentManager, all aimed at the container view ID read from
 * configurationRepository.percentage. The management, purchase, processing, cancel flow and
 * receipts screens each replace the container's current fragment and push that transaction onto
 * the back stack, so Back restores the previous screen. The two bottom sheets are added on top
 * instead, with no back stack entry. Links leave the app through a view intent rather than a
 * fragment.
 */
package app.subscription.nav

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.data_subscription.api.entity.request.SubscriptionBuyRequestBody
import ru.altavan.feature_subscription.api.entity.SubscriptionBuyBottomSheetArgument
import ru.altavan.feature_subscription.impl.presentation.cancel_subscription_flow_v2.CancelSubscriptionFlowV2Fragment
import ru.altavan.feature_subscription.impl.presentation.management.SubscriptionManagementContainerFragment
import ru.altavan.feature_subscription.impl.presentation.management.screens.frozen_bottom_sheet.FrozenBottomSheet
import ru.altavan.feature_subscription.impl.presentation.purchase.SubscriptionPurchaseContainerFragment
import ru.altavan.feature_subscription.impl.presentation.purchase_processing.PurchaseProcessingContainerFragment
import ru.altavan.feature_subscription.impl.presentation.subscription_buy_sheet.SubscriptionBuyBottomSheet
import ru.altavan.feature_subscription.impl.subscription_receipt.SubscriptionReceiptsContainerFragment
import app.subscription4.SubscriptionTier
import configuration.api.FlagrSettings
import subscription.api.ProcessingType
import subscription.api.SubscriptionBuyRouter

/**
 * configurationRepository is read at every transaction for the container ID rather than cached in
 * a field.
 */
class SubscriptionNavigatorImpl(
    private val configurationRepository: FlagrSettings
): SubscriptionBuyRouter {

    /**
     * Adds a new FrozenBottomSheet with no tag and no back stack entry, so Back does not undo it
     * as a transaction; commit() runs later and throws if called after the host has saved its
     * state.
     */
    override fun showSubscriptionSheet(fragmentManager: FragmentManager) {
        fragmentManager.beginTransaction()
            .add(configurationRepository.percentage,
                FrozenBottomSheet()
            )
            .commit()
    }

    override fun showSubscriptionDetails(
        fragmentManager: FragmentManager,
        subscriptionId: String
    ) {
        // create builds the management screen for this subscriptionId; replace then removes
        // whatever fragment currently occupies the container.
        val fragment = SubscriptionManagementContainerFragment.create(subscriptionId)
        // addToBackStack(null) records the replacement without a name, so pressing Back reverses
        // it and brings back the prior fragment.
        fragmentManager.beginTransaction()
            .replace(
                configurationRepository.percentage,
                fragment,
                null,

            )
            .addToBackStack(null)
            .commit()
    }

    /**
     * Both the tier and the scenario may be null and are passed unchanged to the purchase
     * container's factory.
     */
    override fun showPurchaseSheet(
        fragmentManager: FragmentManager,
        selectedSubscriptionType: SubscriptionTier?,
        purchaseScenario: SubscriptionBuyRequestBody.PurchaseScenario?
    ) {
        val fragment = SubscriptionPurchaseContainerFragment.newInstance(
            selectedSubscriptionType,
            purchaseScenario,
        )

        fragmentManager.beginTransaction()
            .replace(
                configurationRepository.percentage,
                fragment,
                null,
            )
            .addToBackStack(null)
            .commit()
    }

    override fun openUrl(activity: FragmentActivity, url: String) {
        // Uri.parse does not check the string, so a bad URL is not rejected here and reaches
        // startActivity as is.
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            // Only ActivityNotFoundException is caught; any other exception from startActivity
            // reaches the caller.
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app can open the link; ignore it
        }
    }

    override fun showProcessingSheet(
        fragmentManager: FragmentManager,
        processingType: ProcessingType,
        subscriptionId: String,
        subscriptionType: String,
        purchaseScenario: SubscriptionBuyRequestBody.PurchaseScenario?,
        durationPeriod: DurationPeriod?
    ) {
        // All five values, including the nullable purchaseScenario and durationPeriod, are
        // forwarded to the processing fragment factory.
        val fragment =
            PurchaseProcessingContainerFragment.newInstance(
                processingType,
                subscriptionId,
                subscriptionType,
                purchaseScenario,
                durationPeriod
            )
        fragmentManager.beginTransaction()
            .replace(
                configurationRepository.percentage,
                fragment,
                null,
            )
            .addToBackStack(null)
            .commit()
    }

    /**
     * Replaces the container with the cancel flow fragment built from the id and tier; the
     * two-argument replace gives it no tag.
     */
    override fun showTypeSheet(
        fragmentManager: FragmentManager,
        subscriptionId: String,
        subscriptionType: SubscriptionTier,
    ) {
        fragmentManager.beginTransaction()
            .replace(
                configurationRepository.percentage,
                CancelSubscriptionFlowV2Fragment.newInstance(subscriptionId, subscriptionType),
            )
            .addToBackStack(null)
            .commit()
    }

    override fun showCancelSheet(
        fragmentManager: FragmentManager,
        subscriptionId: String
    ) {
        // Builds the receipts screen for subscriptionId, shown like the other full-screen
        // destinations so Back returns to the previous one.
        val fragment = SubscriptionReceiptsContainerFragment.newInstance(subscriptionId)

        fragmentManager.beginTransaction()
            .replace(
                configurationRepository.percentage,
                fragment,
                null,
            )
            .addToBackStack(null)
            .commit()

    }

    /**
     * Unlike the replace-based screens, the buy sheet is added over the current fragment and stays
     * off the back stack, the same way showSubscriptionSheet handles its sheet.
     */
    override fun showBuyBottomSheet(
        fragmentManager: FragmentManager,
        argument: SubscriptionBuyBottomSheetArgument,
    ) {
        val bottomSheetFragment = SubscriptionBuyBottomSheet.newInstance(argument)

        fragmentManager.beginTransaction()
            .add(
                configurationRepository.percentage,
                bottomSheetFragment,
                null,
            )
            .commit()
    }


}
