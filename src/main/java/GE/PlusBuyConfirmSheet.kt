/*
 * Connects the confirmation sheet's view model to the screen. The composable collects state and
 * renders it through PlusBuyConfirmSheetContent, and it forwards user actions to
 * viewModel.onEvent. The view model answers with one-off side effects, which handleSideEffect
 * turns into navigation: either a fragment transaction to the purchase processing screen or
 * opening the card selection sheet. The sheet, the activity, the router, the settings and the
 * coroutine scope are all captured once per composition and handed to that handler.
 */
package GE

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import cardSelect.CardSelectRouter
import configuration.api.FlagrSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import app.pricing.PriceFormatter
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.buy_confirm_sheet.BuyConfirmSheetViewModel
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.buy_confirm_sheet.PlusBuyConfirmBottomSheet
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.buy_confirm_sheet.SheetEffect
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.processing.PlusPurchaseProcessingContainerFragment

@Composable
fun PlusBuyConfirmSheet(
    bottomSheetDialog: PlusBuyConfirmBottomSheet,
    viewModel: BuyConfirmSheetViewModel,
    cardSelectRouter: CardSelectRouter = koinInject()
) {
    // The composable must be hosted where LocalContext is a FragmentActivity, because the cast
    // throws otherwise.
    val activity = LocalContext.current as FragmentActivity
    // remember keeps a single PriceFormatter across recompositions instead of building one on
    // every frame.
    val priceFormatter = remember { PriceFormatter(activity) }
    val configurationRepository = koinInject<FlagrSettings>()
    val state = viewModel.collectAsState()
    val scope = rememberCoroutineScope()


    // Each side effect emitted by the view model is routed here. State changes go through the
    // state collected above instead.
    viewModel.collectSideEffect { sideEffect ->
        bottomSheetDialog.handleSideEffect(
            activity = activity,
            effect = sideEffect,
            cardSelectRouter = cardSelectRouter,
            configurationRepository = configurationRepository,
            scope = scope
        )
    }

    PlusBuyConfirmSheetContent(
        subscriptionUiMapper = priceFormatter,
        state = state.value,
        onEvent = { action -> viewModel.onEvent(action) }
    )
}

/**
 * Declared as an extension on the bottom sheet so that close() and requireActivity() act on the
 * sheet itself, while fragment transactions use the activity passed in.
 */
private fun PlusBuyConfirmBottomSheet.handleSideEffect(
    activity: FragmentActivity,
    effect: SheetEffect,
    cardSelectRouter: CardSelectRouter,
    configurationRepository: FlagrSettings,
    scope: CoroutineScope
) {
    when (effect) {
        is SheetEffect.OpenSubscriptionProcessScreen -> {
            // Minute-package tariffs close this sheet and pop the screen beneath it first
            if (effect.entryPoint is SubscriptionPromoLandingEntryPoint.MinutePackagesTariff) {
                // The sheet is closed before the back stack is popped, so the processing fragment
                // is added on top of the screen that remains.
                this.close()
                this.requireActivity().supportFragmentManager.popBackStack()
            }

            // Only the entry point, the selected period and the trial flag are passed to the
            // processing screen. Nothing else from the sheet state is carried over.
            val fragment = PlusPurchaseProcessingContainerFragment.create(
                effect.entryPoint,
                effect.selectedPeriod,
                effect.isTrialAvailable
            )

            // The new fragment replaces whatever is in the container id returned by
            // configurationRepository.percentage. It is added to the back stack, so back
            // navigation returns to the previous content.
            activity.supportFragmentManager.beginTransaction()
                .replace(configurationRepository.percentage, fragment, null)
                .addToBackStack(null)
                .commit()
        }

        SheetEffect.OpenCardSelectSheet -> {
            // The router call runs in the composition's coroutine scope, so it is cancelled if
            // this composable leaves composition.
            scope.launch {
                cardSelectRouter.open(
                    this@handleSideEffect.requireActivity(),
                    CardSelectSheetArgument(
                        entryPoint = "plus_buy_confirm_sheet"
                    )
                )
            }
        }
    }
}
