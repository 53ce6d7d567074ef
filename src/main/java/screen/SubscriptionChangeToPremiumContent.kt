/*
 * Draws the switch-to-Premium sheet from the view model's state and sends each button press to
 * viewModel.onResumed as an action. The view model answers with side effects. Close dismisses the
 * hosting bottom sheet, and OpenLink opens the url through the injected WebNavigator on the
 * sheet's parent fragment manager. The price line and the switch button both depend on
 * state.premium being loaded.
 */
package screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import navigation.web.WebNavigator
import org.koin.compose.koinInject
import ru.altavan.app.R
import ru.altavan.feature_subscription_change_to_mts_premium_impl.presentation.entity.LinkType
import viewmodel.SubscriptionChangeToPremiumAction
import viewmodel.SubscriptionChangeToPremiumEffect
import viewmodel.SubscriptionChangeToPremiumViewModel

/** The switch sheet's body: what happens to the old subscription, Premium's price, the rules, switch or close. */
@Composable
fun SubscriptionChangeToPremiumContent(
    bottomSheet: DialogFragment,
    viewModel: SubscriptionChangeToPremiumViewModel,
    webNavigator: WebNavigator = koinInject(),
) {
    val state by viewModel.collectAsState()
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text(stringResource(R.string.changeToPremiumTitle))
        Text(stringResource(R.string.changeToPremiumFreeze, state.oldSubscriptionName, state.freezeDays))
        // Shows the price of the first price period only. If premium, its periods or that price is
        // missing, the line is left out.
        state.premium?.pricePeriods?.firstOrNull()?.price?.valueFormattedWithoutZero?.let {
            Text(stringResource(R.string.changeToPremiumPrice, it))
        }
        // A present but blank message falls back to the generic error string, while a null one
        // shows nothing.
        state.errorMessage?.let { Text(it.ifBlank { stringResource(R.string.changeToPremiumError) }) }
        TextButton({ viewModel.onResumed(SubscriptionChangeToPremiumAction.OnLinkClicked(LinkType.PREMIUM_RULES)) }) {
            Text(stringResource(R.string.changeToPremiumRules))
        }
        TextButton({ viewModel.onResumed(SubscriptionChangeToPremiumAction.OnLinkClicked(LinkType.CASHBACK_RULES)) }) {
            Text(stringResource(R.string.changeToPremiumCashbackRules))
        }
        // Disabled until premium is loaded and while state.isProcessing is true, so
        // OnChangeClicked is sent only when a plan is available and nothing is in progress.
        Button(
            { viewModel.onResumed(SubscriptionChangeToPremiumAction.OnChangeClicked) },
            Modifier.fillMaxWidth(),
            enabled = state.premium != null && !state.isProcessing,
        ) { Text(stringResource(R.string.changeToPremiumButton)) }
        TextButton({ viewModel.onResumed(SubscriptionChangeToPremiumAction.OnCloseClicked) }, Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.changeToPremiumLater))
        }
    }
    // One-off effects are handled here, apart from the state that drives the layout above.
    viewModel.collectSideEffect { effect ->
        when (effect) {
            // Close only dismisses the sheet. The link case opens effect.url with an empty third
            // argument.
            SubscriptionChangeToPremiumEffect.Close -> bottomSheet.dismiss()
            is SubscriptionChangeToPremiumEffect.OpenLink -> webNavigator.openWebPage(bottomSheet.parentFragmentManager, effect.url, "")
        }
    }
}
