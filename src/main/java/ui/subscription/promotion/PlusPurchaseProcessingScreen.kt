/*
 * Connects the purchase processing view model to the screen. State drives
 * PlusPurchaseProcessingView, user actions go back through handleEvent, and one-off effects become
 * back stack changes on the hosting activity's support FragmentManager. The routers for the
 * start-ride sheet and the LorroDor sheet come from Koin unless passed in, and only the effect
 * handler uses them.
 */
package ui.subscription.promotion

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import designsystem.SystemBarsColors
import org.koin.compose.koinInject
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.feature_new_start_ride.api.entity.StartRideArgument
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.processing.PlusPurchaseProcessingContainerFragment
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.processing.PromoProcessingViewModel
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.processing.ProcessingEffect
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.processing.ProcessingEffect.OpenLorroDorSheet
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.processing.ProcessingEffect.ReturnToEntryPoint
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.processing.ProcessingEffect.StartRide
import router.StartRideRouter
import tariffRouting.LorroDorRouter

@Composable
internal fun PlusPurchaseProcessingScreen(
    viewModel: PromoProcessingViewModel,
    fragment: PlusPurchaseProcessingContainerFragment,
    newStartRideRouter: StartRideRouter = koinInject(),
    lorroDorRouter: LorroDorRouter = koinInject()
) {
    // Delegated with by, so reading the state here makes the screen recompose with each new value.
    val state by viewModel.collectState()
    // Each effect goes to the fragment extension below, together with the two routers resolved for
    // this composition.
    viewModel.collectEffects { effect ->
        fragment.onEffect(effect, newStartRideRouter, lorroDorRouter)
    }
    PlusPurchaseProcessingView(
        state = state,
        onEvent = { viewModel.handleEvent(it) }
    )
    SystemBarsColors()
}

/**
 * Maps each ProcessingEffect to navigation. Every branch acts on the activity's FragmentManager,
 * not the fragment's child manager, so pops can reach entries outside this fragment.
 */
private fun Fragment.onEffect(
    effect: ProcessingEffect,
    newStartRideRouter: StartRideRouter,
    lorroDorRouter: LorroDorRouter
) {
    when (effect) {
        // Removes only the topmost back stack entry.
        ProcessingEffect.BackPressed -> {
            requireActivity().supportFragmentManager.popBackStack()
        }

        is ReturnToEntryPoint -> {
            // Only the MinutePackagesSheet entry point receives the empty result under
            // SUBSCRIPTION_BUY_RESULT, and it is set before the stack is cleared. Other entry
            // points just close the flow.
            if (effect.entryPoint is SubscriptionPromoLandingEntryPoint.MinutePackagesSheet) {
                setFragmentResult("SUBSCRIPTION_BUY_RESULT", bundleOf())
            }
            requireActivity().supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        is StartRide -> {
            with(requireActivity().supportFragmentManager) {
                // The stack is cleared first so the ride screen is added onto an empty stack. A
                // null isSolteTiaBought is passed as false.
                popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

                newStartRideRouter.showStartRideSheet(
                    fragmentManager = this,
                    argument = StartRideArgument(
                        transportId = effect.vehicleId,
                        rateId = effect.tariffId,
                        isSolteTiaBought = effect.isSolteTiaBought ?: false,
                    )
                )
            }
        }

        ProcessingEffect.OpenPbStartRent -> {
            // Flag 0 pops down to the "SollaTraInfo" entry but keeps that entry itself.
            requireActivity().supportFragmentManager.popBackStack("SollaTraInfo", 0)
        }

        is OpenLorroDorSheet -> {
            // Pops the current top entry, then asks the router to show the LorroDor sheet on the
            // same manager with the effect's argument.
            requireActivity().supportFragmentManager.popBackStack()
            lorroDorRouter.showLorroDor(
                fragmentManager = requireActivity().supportFragmentManager,
                argument = effect.argument
            )
        }
    }
}
