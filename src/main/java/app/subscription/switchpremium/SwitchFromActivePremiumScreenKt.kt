/*
 * Compose screen for switching away from an active premium subscription. View events go through a
 * remembered lambda into BoostMigrationViewModel.handleEvent. The view model's side effects come
 * back through collectSideEffect and are turned into navigation: closing the screen, clearing the
 * stack and opening the boost screen, or opening a web page.
 */
package app.subscription.switchpremium

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.boost.migration.BoostMigrationViewModel
import app.boost.migration.Effect
import app.boost.migration.ViewEvent
import app.pricing.PriceFormatter
import view2.View as SwitchFromActivePremiumView
import navigation.web.WebNavigator
import org.koin.compose.koinInject
import ru.altavan.core_android.api.component.BaseFragment
import subscription.boost.navigation.BoostPromotionNavigator

@Composable
internal fun SwitchFromActivePremiumScreen(
    fragment: BaseFragment,
    viewModel: BoostMigrationViewModel,
    obdaTiaRouter: BoostPromotionNavigator = koinInject(),
    webViewRouter: WebNavigator = koinInject()
) {
    val state = viewModel.collectAsState()
    // This cast throws if the composition's context is not a FragmentActivity.
    val context = LocalContext.current as FragmentActivity
    val priceFormatter = remember { PriceFormatter(context) }

    // Keyed on viewModel, so the view gets the same lambda across recompositions until the view
    // model changes.
    val handleEvent = remember(viewModel) {
        { event: ViewEvent -> viewModel.handleEvent(event) }
    }

    SwitchFromActivePremiumView(
        state = state.value,
        subscriptionUiMapper = priceFormatter,
        onEvent = handleEvent
    )

    viewModel.collectSideEffect { effect ->
        when (effect) {
            is Effect.OnCloseScreenClicked -> {
                fragment.requireActivity()
                    .supportFragmentManager
                    .popBackStack()
            }
            is Effect.ShowBoostMigrationProcessing -> {
                // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry on the activity's
                // back stack before the boost argument screen is shown on that same manager.
                fragment.requireActivity()
                    .supportFragmentManager
                    .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                obdaTiaRouter.showBoostArgumentScreen(
                    fragment.requireActivity().supportFragmentManager,
                    effect.argument
                )
            }
            is Effect.OnShowWebViewClicked -> {
                // Unlike the other effects, this uses the fragment's parent manager rather than
                // the activity's manager.
                webViewRouter.openWebPage(
                    fragment.parentFragmentManager,
                    effect.link,
                    ""
                )
            }
        }
    }
}
