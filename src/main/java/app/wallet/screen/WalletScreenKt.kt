/*
 * Renders the wallet screen in Compose and turns the view model's one-off effects into navigation,
 * toasts, bottom sheets, clipboard copies and list scrolling. WalletView gets the collected state,
 * a remembered LazyListState and handleEvent as its event sink. handleEffect runs for each side
 * effect with that same list state and a composition-scoped coroutine scope, so scroll effects
 * move the list the user sees. One effect loops back into the view model as an action instead of
 * acting on the UI.
 */
package app.wallet.screen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import app.wallet.ui2.copyToClipboard
import configuration.api.FlagrSettings
import app.config.DesignSystem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import modifier2.testId
import org.koin.compose.koinInject
import wallet.WalletRouter
import app.resources2.ToastMessage
import app.resources2.showToast
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenAction
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenEffect
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletViewModel
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.obvimex_sheet.ObvimexBottomSheet

@Composable
fun WalletScreen(
    fragment: BaseFragment,
    viewModel: WalletViewModel,
    walletRouter: WalletRouter = koinInject(),
    flagrSettings: FlagrSettings = koinInject(),
) {
    val state by viewModel.collectState()
    val scrollState = rememberLazyListState()
    // Tied to this composition, so coroutines launched from effects are cancelled once the screen
    // leaves composition.
    val verticalCoroutineScope = rememberCoroutineScope()

    WalletView(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = DesignSystem.theme.colors.backgroundPrimary,
            )
            .testId("WalletScreen"),
        state = state,
        lazyListState = scrollState,
        onEvent = viewModel::handleEvent
    )

    viewModel.collectSideEffect {
        handleEffect(
            it,
            fragment,
            walletRouter,
            scrollState,
            verticalCoroutineScope,
            viewModel,
            flagrSettings.percentage,
        )
    }
}

private fun handleEffect(
    effect: WalletScreenEffect,
    fragment: BaseFragment,
    walletRouter: WalletRouter,
    listState: LazyListState,
    coroutineScope: CoroutineScope,
    viewModel: WalletViewModel,
    fragmentContainerId: Int,
) {
    when (effect) {
        // Pops the activity-level back stack, not a child fragment manager of this fragment.
        WalletScreenEffect.NavigateBack -> fragment.requireActivity()
            .supportFragmentManager
            .popBackStack()

        WalletScreenEffect.OpenPlacesMap -> {
            // The router's showReplenish is given the activity's fragment manager for this effect.
            walletRouter.showReplenish(fragment.requireActivity().supportFragmentManager)
        }

        is WalletScreenEffect.ShowErrorMessage -> {
            fragment.showToast(ToastMessage.RedMessage(effect.message))
        }

        is WalletScreenEffect.OpenOperationObvimex -> {
            // Returns early when the fragment is not attached, because requireActivity below would
            // throw without an activity.
            if (!fragment.isAdded) return
            val obvimexBottomSheet = ObvimexBottomSheet.newInstance(
                operationView = effect.operationView,
            )
            // Uses add rather than replace, so the sheet sits over whatever the container already
            // holds, and no back stack entry is recorded.
            fragment.requireActivity().supportFragmentManager
                .beginTransaction()
                .add(fragmentContainerId, obvimexBottomSheet)
                .commit()
        }

        WalletScreenEffect.OpenReplenishment -> {
            // Launched in a coroutine because animateScrollToItem suspends until the animation
            // ends.
            coroutineScope.launch {
                // Scrolls only when firstVisibleItemIndex is non-zero; otherwise the list stays where it is.
                if (listState.firstVisibleItemIndex != 0) {
                    // Targets index 1, the second item, rather than the top of the list.
                    listState.animateScrollToItem(1)
                }
            }
        }

        is WalletScreenEffect.CopyLink -> {
            copyToClipboard(effect.link, fragment)
        }

        // This effect re-sends OnFetch to the view model instead of navigating anywhere.
        WalletScreenEffect.OpenSupport -> viewModel.handleEvent(WalletScreenAction.OnFetch)
    }
}
