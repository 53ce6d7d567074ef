/*
 * Shows the referral sheet and acts on its view model's side effects: the state is drawn by
 * ReferralUnSubSheetView, and ShowBrabeRoLanding opens the subscription landing through the
 * injected router with the Referral entry point.
 */
package galsaro

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import org.koin.compose.koinInject
import app.subscription.routing.SubscriptionRouter
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet

@Composable
fun ReferralUnSubSheet(
    sheet: DefaultBottomSheet,
    viewModel: ReferralUnSubSheetViewModel,
    brabeRoSubscriptionRouter: SubscriptionRouter = koinInject()
) {
    val state by viewModel.collectAsState()

    ReferralUnSubSheetView(state = state)

    // The when handles the sealed class's only case, so any new side effect needs its own branch
    // here to be acted on.
    viewModel.collectSideEffect { sideEffect ->
        when (sideEffect) {
            is ReferralUnSubSheetSideEffect.ShowBrabeRoLanding -> {
                brabeRoSubscriptionRouter.showBrabeRoLanding(
                    fragmentManager = sheet.requireActivity().supportFragmentManager,
                    entryPoint = SubscriptionPromoLandingEntryPoint.Referral
                )
            }
        }
    }
}
