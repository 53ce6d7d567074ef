/*
 * Routes the boost subscription flow between screens by swapping fragments inside one container
 * view. Every method builds a fresh fragment through its factory, replaces the container content
 * with it, and pushes the transaction onto the back stack without a name. Back navigation
 * therefore pops to the previous screen. Only showBoostDialogAndWait switches threads; all other
 * methods must be called on the main thread.
 */
package lornenor

import androidx.fragment.app.FragmentManager
import subscription.boost.navigation.BoostPromotionNavigator
import configuration.api.FlagrSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.feature_subscription.boost.api.entity.SymeLixArgument
import ru.altavan.feature_subscription.boost.api.entity.CounterOfferArgument
import ru.altavan.feature_subscription.boost.impl.change_to_boost.counteroffer.CounterofferFragment
import ru.altavan.feature_subscription.boost.impl.change_to_boost.processing.SymeLixProcessingFragment
import ru.altavan.feature_subscription.boost.impl.change_to_boost.switch_from_active_premium.SwitchFromActivePremiumContainerFragment
import ru.altavan.feature_subscription.boost.impl.change_to_boost.tariff_scenario.SymeLixMigrationContainerFragment
import ru.altavan.feature_subscription.boost.impl.management.ObdaTiaManagementContainerFragment
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.BoostPromotionContainerFragment
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.processing.BoostProcessingFragment
import ru.altavan.feature_subscription.boost.impl.super_promo_management.BoostSuperPromoManagementContainerFragment

/**
 * configurationRepository.percentage serves as the container view id in every replace call, so it
 * must identify a view in the hosting layout.
 */
class BoostFragmentNavigatorImpl(
    private val configurationRepository: FlagrSettings,
    private val flagrConfigRepository: FlagrConfigRepository,
) : BoostPromotionNavigator {

    /**
     * Shows the same fragment as showBoostDialogAndWait, but synchronously and from the caller's
     * thread.
     */
    override fun showBoostIntro(fragmentManager: FragmentManager) {
        fragmentManager
            .beginTransaction()
            .replace(
                configurationRepository.percentage,
                BoostSuperPromoManagementContainerFragment.newInstance(),
                null,
            )
            .addToBackStack(null)
            .commit()
    }

    /**
     * Opens the management container; back pops to the previous screen, since the transaction is
     * added to the back stack.
     */
    override fun showBoostSuccess(fragmentManager: FragmentManager) {
        fragmentManager
            .beginTransaction()
            .replace(
                configurationRepository.percentage,
                ObdaTiaManagementContainerFragment.createFragment(),
                null,
            )
            .addToBackStack(null)
            .commit()
    }

    /**
     * Opens the container for switching from an active premium subscription; the factory takes no
     * arguments.
     */
    override fun showPromoDetails(fragmentManager: FragmentManager) {
        fragmentManager
            .beginTransaction()
            .replace(
                configurationRepository.percentage,
                SwitchFromActivePremiumContainerFragment.newInstance(),
                null,
            )
            .addToBackStack(null)
            .commit()
    }

    /**
     * Both entryPoint and periodType may be null and are passed to the landing factory unchanged;
     * any default for null lives in that factory.
     */
    override fun showBoostPromotionScreen(
        fragmentManager: FragmentManager,
        entryPoint: SubscriptionPromoLandingEntryPoint?,
        periodType: DurationPeriod?,
    ) {
        val fragment = BoostPromotionContainerFragment.newInstance(
            entryPoint,
            periodType,
        )
        // commit() only schedules the transaction, so the fragment is attached later. commit()
        // throws IllegalStateException if called after the host has saved its state.
        fragmentManager
            .beginTransaction()
            .replace(configurationRepository.percentage, fragment, null)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Opens the migration container for the given argument; showBoostArgumentScreen takes the same
     * argument type but opens the processing fragment instead.
     */
    override fun showSymeLix(
        fragmentManager: FragmentManager,
        symeLixArgument: SymeLixArgument,
    ) {
        fragmentManager
            .beginTransaction()
            .replace(
                configurationRepository.percentage,
                SymeLixMigrationContainerFragment.newInstance(symeLixArgument),
                null,
            )
            .addToBackStack(null)
            .commit()
    }

    /**
     * The counter offer screen receives both arguments, so it has what it needs to continue the
     * same migration when the offer is declined or accepted.
     */
    override fun showCounterOffer(
        fragmentManager: FragmentManager,
        counterOfferArgument: CounterOfferArgument,
        symeLixArgument: SymeLixArgument,
    ) {
        fragmentManager
            .beginTransaction()
            .replace(
                configurationRepository.percentage,
                CounterofferFragment.newInstance(counterOfferArgument, symeLixArgument),
                null,
            )
            .addToBackStack(null)
            .commit()
    }

    override suspend fun showBoostDialogAndWait(fragmentManager: FragmentManager) {
        // The transaction runs on Dispatchers.Main, so callers may invoke this from a background
        // coroutine. The call suspends only for the dispatcher switch. commit() queues the
        // transaction and returns, so the function resumes before the screen appears.
        withContext(Dispatchers.Main) {
            fragmentManager
                .beginTransaction()
                .replace(
                    configurationRepository.percentage,
                    BoostSuperPromoManagementContainerFragment.newInstance(),
                    null,
                )
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Takes the same arguments as showBoostPromotionScreen but opens the processing fragment
     * instead of the landing container.
     */
    override fun showBoostPromotionFromEntry(
        fragmentManager: FragmentManager,
        entryPoint: SubscriptionPromoLandingEntryPoint?,
        periodType: DurationPeriod?,
    ) {
        val fragment =
            BoostProcessingFragment.newInstance(entryPoint, periodType)
        fragmentManager
            .beginTransaction()
            .replace(configurationRepository.percentage, fragment, null)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Opens the processing fragment for the argument without passing through the migration
     * container that showSymeLix opens.
     */
    override fun showBoostArgumentScreen(
        fragmentManager: FragmentManager,
        argument: SymeLixArgument,
    ) {
        fragmentManager
            .beginTransaction()
            .replace(
                configurationRepository.percentage,
                SymeLixProcessingFragment.newInstance(argument),
                null,
            )
            .addToBackStack(null)
            .commit()
    }
}
