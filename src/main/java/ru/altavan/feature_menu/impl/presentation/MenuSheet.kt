package ru.altavan.feature_menu.impl.presentation

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import app.help.HelpNavigator
import app.profile.routing.ProfileRouter
import configuration.api.FlagrSettings
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import orderhistory.OrderHistoryNavigator
import ru.altavan.app.R
import ru.altavan.feature_help.api.HelpArgument
import ru.altavan.feature_legal.impl.presentation.LegalBottomSheet

/**
 * The side menu's content: the user's name and phone, one row per menu entry (each row sends its
 * MenuEvent or calls the view model), the app version. Actions and side effects of the view model
 * open the screens on the activity's fragment manager or close the sheet.
 */
@Composable
internal fun MenuSheet(
    fragment: Fragment,
    onDismiss: () -> Unit,
    viewModel: MenuViewModel,
    promocodeActivatedLauncher: ActivityResultLauncher<Intent>,
    profileRouter: ProfileRouter = koinInject(),
    orderHistoryNavigator: OrderHistoryNavigator = koinInject(),
    helpNavigator: HelpNavigator = koinInject(),
    flagrSettings: FlagrSettings = koinInject(),
) {
    val state by viewModel.collectAsState()
    val scope = rememberCoroutineScope()
    val fragmentManager = fragment.requireActivity().supportFragmentManager
    val openUrl = { url: String -> fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }

    viewModel.collectSideEffect { action ->
        when (action) {
            MenuAction.OpenProfile, MenuAction.OpenProfileCheck -> profileRouter.showProfile(fragmentManager)
            MenuAction.OpenOrders, MenuAction.OpenOrdersHistory -> orderHistoryNavigator.showOrderHistory(fragmentManager)
            MenuAction.OpenHelp -> helpNavigator.openHelp(fragmentManager, HelpArgument())
            MenuAction.OpenLegal -> fragmentManager.beginTransaction().add(flagrSettings.percentage, LegalBottomSheet()).commit()
            MenuAction.CloseMenu -> onDismiss()
            MenuAction.ShowErrorToast -> Toast.makeText(fragment.requireContext(), R.string.error_default, Toast.LENGTH_SHORT).show()
            is MenuAction.ShowSuccessToast -> Toast.makeText(fragment.requireContext(), action.message, Toast.LENGTH_SHORT).show()
            is MenuAction.OpenBrowser -> openUrl(action.url)
            is MenuAction.OpenWebViewSheet -> openUrl(action.url)
            is MenuAction.OpenCustomPlate -> openUrl(action.link)
            else -> Unit
        }
    }
    LaunchedEffect(viewModel) {
        viewModel.sideEffectFlow.collect { effect ->
            when (effect) {
                MenuSideEffect.NavigateBack -> onDismiss()
                MenuSideEffect.OpenProfile -> profileRouter.showProfile(fragmentManager)
                MenuSideEffect.OpenHistory -> orderHistoryNavigator.showOrderHistory(fragmentManager)
                else -> Unit
            }
        }
    }

    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        val profile = state.profile
        Text(text = listOfNotNull(profile?.name, profile?.lastName).joinToString(" "))
        Text(text = profile?.phoneNumber.orEmpty())
        MenuRow(stringResource(R.string.menu_profile_title)) { viewModel.handleEvent(MenuEvent.Clear) }
        MenuRow(stringResource(R.string.menu_order_history_title), state.ordersCount) {
            viewModel.handleEvent(MenuEvent.PaymentState)
        }
        MenuRow(stringResource(R.string.menu_bonuses_label), state.bonuses) { viewModel.handleEvent(MenuEvent.Bonuses) }
        MenuRow(stringResource(R.string.menu_payment_method_title)) { scope.launch { viewModel.clearAction() } }
        MenuRow(stringResource(R.string.menu_promo_code)) { viewModel.openPromoCode(promocodeActivatedLauncher) }
        MenuRow(stringResource(R.string.menu_subscription_title)) { viewModel.openSubscriptions() }
        MenuRow(stringResource(R.string.menu_help)) { viewModel.handleEvent(MenuEvent.SubscriptionStatus) }
        MenuRow(stringResource(R.string.menu_legal)) { viewModel.handleEvent(MenuEvent.UserRating) }
        state.buildConfig?.let { Text(text = stringResource(R.string.menu_version) + " " + it.versionName) }
    }
}

@Composable
private fun MenuRow(title: String, value: String? = null, onClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp)) {
        Text(text = title)
        if (!value.isNullOrEmpty()) Text(text = value)
    }
}
