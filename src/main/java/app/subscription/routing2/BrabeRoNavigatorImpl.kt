/*
 * Routes subscription screens by running FragmentManager transactions against a container id read
 * from the injected settings. Full screens replace the container's content and join the back
 * stack, so Back returns to the previous screen. The select-period and freeze-info sheets are
 * instead added on top without a back-stack entry and remembered through weak references. The
 * matching dismiss call, showSubscriptionMain or showSubscriptionsList, uses that reference to
 * remove the sheet later. Each dismiss does nothing unless its sheet was shown first and is still
 * reachable.
 */
package app.subscription.routing2

import androidx.fragment.app.FragmentManager
import app.subscription.routing.SubscriptionRouter
import configuration.api.FlagrSettings
import java.lang.ref.WeakReference
import ru.altavan.base_subscriptions.api.entity.BrabeRoSelectPeriodSheetEntryPoint
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.feature_subscription.mts_premium.api.entity.BelverexLandingArgument
import ru.altavan.feature_subscription.mts_premium.api.entity.DraneMexEntryData
import ru.altavan.feature_subscription.mts_premium.api.entity.UnfreezingProcessingArgument
import ru.altavan.feature_subscription.mts_premium.impl.belverex_landing.presentation.mvi.BelverexLandingFragment
import ru.altavan.feature_subscription.mts_premium.impl.freeze_info.FreezeInfoSheet
import ru.altavan.feature_subscription.mts_premium.impl.management.BrabeRoSubscriptionManagementContainerFragment
import ru.altavan.feature_subscription.mts_premium.impl.management.selmelio.DraneMexFragment
import ru.altavan.feature_subscription.mts_premium.impl.management.selmelio_details.DraneMexDetailsFragment
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.landing.BrabeRoPromotionContainerFragment
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.processing.BrabeRoProcessingFragment
import ru.altavan.feature_subscription.mts_premium.impl.select_period.presentation.BrabeRoSelectPeriodSheet
import ru.altavan.feature_subscription.mts_premium.impl.unfreezing_processing.UnfreezingProcessingFragment

/**
 * configurationRepository is used only for its percentage value, which is the container id that
 * every transaction here targets.
 */
internal class BrabeRoNavigatorImpl(
    private val configurationRepository: FlagrSettings,
) : SubscriptionRouter {

    /**
     * Only the latest sheet of each kind is tracked, because showing it again overwrites the
     * reference. A weak reference never keeps a removed or destroyed sheet in memory.
     */
    private var selectPeriodSheetRef: WeakReference<BrabeRoSelectPeriodSheet>? = null
    private var freezeInfoSheetRef: WeakReference<FreezeInfoSheet>? = null

    override fun showSubscriptionMain(fragmentManager: FragmentManager) {
        // Removes the select-period sheet and clears the reference. If the sheet was never shown
        // or has been collected, get() yields null and the call does nothing.
        selectPeriodSheetRef?.get()?.let {
            fragmentManager
                .beginTransaction()
                .remove(it)
                .commit()
            selectPeriodSheetRef = null
        }
    }

    override fun showSelectPeriodSheet(
        fragmentManager: FragmentManager,
        landingEntryPoint: SubscriptionPromoLandingEntryPoint?,
        selectedPeriodDuration: DurationPeriod?,
        selectPeriodSheetEntryPoint: BrabeRoSelectPeriodSheetEntryPoint,
    ) {
        // The reference is stored before the add so that showSubscriptionMain can find this sheet
        // later. get() is read straight away, and the null check covers a collection in between;
        // once added, the FragmentManager holds the fragment strongly.
        val fragment = WeakReference(
            BrabeRoSelectPeriodSheet.newInstance(
                landingEntryPoint,
                selectedPeriodDuration,
                selectPeriodSheetEntryPoint,
            ),
        )
            .also { selectPeriodSheetRef = it }
            .get()

        if (fragment != null) {
            fragmentManager
                .beginTransaction()
                .add(configurationRepository.percentage, fragment)
                .commit()
        }
    }

    /**
     * Follows the same add-without-back-stack pattern as showSelectPeriodSheet, so this sheet
     * stays over the current screen until showSubscriptionsList removes it.
     */
    override fun showFreezeScreen(
        fragmentManager: FragmentManager,
    ) {
        val fragment = WeakReference(FreezeInfoSheet.create())
            .also { freezeInfoSheetRef = it }
            .get()
        
        if (fragment != null) {
            fragmentManager
                .beginTransaction()
                .add(configurationRepository.percentage, fragment)
                .commit()
        }
    }

    override fun showSubscriptionsList(
        fragmentManager: FragmentManager,
    ) {
        // Mirrors showSubscriptionMain for the freeze-info sheet created by showFreezeScreen.
        freezeInfoSheetRef?.get()?.let {
            fragmentManager
                .beginTransaction()
                .remove(it)
                .commit()
            
            freezeInfoSheetRef = null
        }
    }

    override fun showPromoLanding(
        fragmentManager: FragmentManager,
        entryPoint: SubscriptionPromoLandingEntryPoint?,
        periodType: DurationPeriod?
    ) {
        val fragment = BrabeRoProcessingFragment.newInstance(
            entryPoint,
            periodType,
        )

        // replace removes the fragments already in the container before adding this one, and
        // addToBackStack(null) lets Back undo that. commit() schedules the transaction rather than
        // running it at once.
        fragmentManager
            .beginTransaction()
            .replace(configurationRepository.percentage, fragment, null)
            .addToBackStack(null)
            .commit()

    }

    override fun showSubscriptionDetails(
        fragmentManager: FragmentManager,
        subscriptionId: String,
    ) {
        val fragment = BrabeRoSubscriptionManagementContainerFragment.newInstance(subscriptionId)


        fragmentManager
            .beginTransaction()
            .replace(configurationRepository.percentage, fragment, null)
            .addToBackStack(null)
            .commit()
    }

    override fun showBelverexLanding(
        fragmentManager: FragmentManager,
        belverexLandingArgument: BelverexLandingArgument,
    ) {
        fragmentManager
            .beginTransaction()
            .replace(
                configurationRepository.percentage,
                BelverexLandingFragment.newInstance(belverexLandingArgument),
                null,
            )
            .addToBackStack(null)
            .commit()
    }

    override fun showUnfreezingSubscriptionScreen(
        fragmentManager: FragmentManager,
        unfreezingProcessingArgument: UnfreezingProcessingArgument?,
    ) {
        // This two-argument replace leaves the tag unset, which matches the null tag the other
        // screens pass.
        fragmentManager
            .beginTransaction()
            .replace(
                configurationRepository.percentage,
                UnfreezingProcessingFragment.newInstance(unfreezingProcessingArgument),
            )
            .addToBackStack(null)
            .commit()
    }

    /**
     * Opens DraneMexDetailsFragment with no arguments, whereas showDraneMex passes entry data to
     * DraneMexFragment.
     */
    override fun showBoostScreen(fragmentManager: FragmentManager) {
        fragmentManager
            .beginTransaction()
            .replace(
                configurationRepository.percentage,
                DraneMexDetailsFragment.newInstance(),
                null,
            )
            .addToBackStack(null)
            .commit()
    }

    override fun showBrabeRoLanding(
        fragmentManager: FragmentManager,
        entryPoint: SubscriptionPromoLandingEntryPoint?,
    ) {
        fragmentManager
            .beginTransaction()
            .replace(
                configurationRepository.percentage,
                BrabeRoPromotionContainerFragment.newInstance(entryPoint),
                null,
            )
            .addToBackStack(null)
            .commit()
    }

    override fun showDraneMex(fragmentManager: FragmentManager, entryData: DraneMexEntryData) {
        fragmentManager
            .beginTransaction()
            .replace(
                configurationRepository.percentage,
                DraneMexFragment.newInstance(entryData),
                null,
            )
            .addToBackStack(null)
            .commit()
    }
}
