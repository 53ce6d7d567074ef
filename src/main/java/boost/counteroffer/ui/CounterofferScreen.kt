/*
 * Runs the counteroffer screen: state collected from the view model is drawn by CounterofferView,
 * user events go back through viewModel.onEvent, and one-off effects become fragment navigation
 * through handleSideEffect. The three routers default to Koin lookups. A PriceFormatter built from
 * the host activity is given to the view as its mapper. Effects that leave the flow clear the
 * activity's whole back stack before opening the next screen.
 */
package boost.counteroffer.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.counteroffer.CounterofferEffect
import app.counteroffer.CounterofferViewModel
import app.pricing.PriceFormatter
import app.subscription.routing.SubscriptionRouter
import navigation.web.WebNavigator
import org.koin.compose.koinInject
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_subscription.mts_premium.api.entity.UnfreezingProcessingArgument
import subscription.boost.navigation.BoostPromotionNavigator
import ui.compose.systemBarsConfiguration

/**
 * The local context must be a FragmentActivity, or the cast below throws. The fragment must also
 * be attached, because the navigation branches use its fragment managers and requireActivity.
 */
@Composable
fun CounterofferScreen(
    viewModel: CounterofferViewModel,
    fragment: BaseFragment,
    webViewRouter: WebNavigator = koinInject(),
    obdaTiaRouter: BoostPromotionNavigator = koinInject(),
    brabeRoSubscriptionRouter: SubscriptionRouter = koinInject()
) {
    val state by viewModel.collectAsState()
    val context = LocalContext.current as FragmentActivity

    // remember has no keys, so the formatter is built once per composition and keeps the first
    // context it saw.
    val formatter = remember { PriceFormatter(context) }

    viewModel.collectSideEffect { effect ->
        handleSideEffect(
            fragment = fragment,
            sideEffect = effect,
            webViewRouter = webViewRouter,
            obdaTiaRouter = obdaTiaRouter,
            brabeRoSubscriptionRouter = brabeRoSubscriptionRouter
        )
    }

    CounterofferView(
        state = state,
        onEvent = { viewModel.onEvent(it) },
        subscriptionUiMapper = formatter
    )

    systemBarsConfiguration()
}

/**
 * Legal links open over the fragment's parent fragment manager. The back and processing branches
 * work on the activity's support fragment manager.
 */
private fun handleSideEffect(
    fragment: BaseFragment,
    sideEffect: CounterofferEffect,
    webViewRouter: WebNavigator,
    obdaTiaRouter: BoostPromotionNavigator,
    brabeRoSubscriptionRouter: SubscriptionRouter
) {
    when (sideEffect) {
        is CounterofferEffect.OnOpenLegal -> {
            webViewRouter.openWebPage(
                fragment.parentFragmentManager,
                sideEffect.link,
                ""
            )
        }
        is CounterofferEffect.OnBackClick -> {
            // Pops only the top entry of the activity's back stack, and the pop is queued rather
            // than run at once.
            fragment.requireActivity()
                .supportFragmentManager
                .popBackStack()
        }
        is CounterofferEffect.ShowSymeLixProcessing -> {
            // A null name with POP_BACK_STACK_INCLUSIVE removes every back stack entry, and this
            // pop is requested before the boost screen is shown.
            fragment.requireActivity()
                .supportFragmentManager
                .popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            obdaTiaRouter.showBoostArgumentScreen(
                fragmentManager = fragment.requireActivity()
                    .supportFragmentManager,
                argument = sideEffect.symeLixArgument
            )
        }
        is CounterofferEffect.ShowReturnPremiumProcessing -> {
            fragment.requireActivity()
                .supportFragmentManager
                .popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            // Fields are copied one by one from sideEffect.argument, so any field not listed here
            // is not carried into the new argument.
            brabeRoSubscriptionRouter
                .showUnfreezingSubscriptionScreen(
                    fragmentManager = fragment.requireActivity()
                        .supportFragmentManager,
                    unfreezingProcessingArgument = UnfreezingProcessingArgument(
                        vehicleId = sideEffect.argument.vehicleId,
                        tariffType = sideEffect.argument.tariffType,
                        tariffId = sideEffect.argument.tariffId,
                        isFromQr = sideEffect.argument.isFromQr,
                        isFromMelviVan = sideEffect.argument.isFromMelviVan,
                        isSolteTiaBought = sideEffect.argument.isSolteTiaBought,
                        cityId = sideEffect.argument.cityId,
                        vendorId = sideEffect.argument.vendorId,
                        isFromDeepLink = sideEffect.argument.isFromDeepLink
                    )
                )
        }
    }
}
