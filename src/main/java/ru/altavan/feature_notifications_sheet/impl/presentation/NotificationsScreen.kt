/*
 * Connects the view model to the sheet UI. The config from the state drives
 * SubscriptionFreezeView, and its close tap becomes CloseClicked. Collected side effects are
 * mapped either to closing the sheet or to opening the wallet and then closing.
 */
package ru.altavan.feature_notifications_sheet.impl.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import app.notifications.ui.NotificationsSheetState
import app.notifications.ui.SubscriptionFreezeView
import org.koin.compose.koinInject
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import wallet.WalletRouter

@Composable
fun NotificationsScreen(
    bottomSheet: DefaultBottomSheet,
    viewModel: NotificationsViewModel,
    walletRouter: WalletRouter = koinInject(),
) {
    // The cast throws ClassCastException if the composition's context is not a FragmentActivity;
    // its fragment manager is needed to show the wallet screen.
    val context = LocalContext.current as FragmentActivity

    val state: NotificationsSheetState = viewModel.collectAsState().value
    viewModel.collectSideEffect { effect ->
        effect.handleEffect(
            bottomSheet = bottomSheet,
            fragmentActivity = context,
            walletRouter = walletRouter,
        )
    }

    SubscriptionFreezeView(
        config = state.config,
        onCloseSheetClicked = {
            viewModel.onEvent(NotificationsEvent.CloseClicked)
        }
    )
}

private fun NotificationsEffect.handleEffect(
    bottomSheet: DefaultBottomSheet,
    fragmentActivity: FragmentActivity,
    walletRouter: WalletRouter,
) {
    when (this) {
        NotificationsEffect.CloseSheet -> {
            bottomSheet.collapseAndClose()
        }
        // The wallet is shown before the sheet closes, through the activity's fragment manager
        // rather than the sheet's.
        NotificationsEffect.OpenWallet -> {
            val fragmentManager = fragmentActivity.supportFragmentManager
            walletRouter.showWalletScreen(fragmentManager)
            bottomSheet.collapseAndClose()
        }
    }
}
