/*
 * Shows the card binding screen: it reads state from the CardBindingViewModel, draws YookassaView
 * inside a scrolling top bar and turns each one-off PaymentEffect into a fragment-manager or
 * navigation action. User input leaves as PaymentEvent through handleEvent, and effects return
 * through collectSideEffect into handleEffect. The screen needs its LocalContext to be a
 * FragmentActivity, because the cast fails for any other context.
 */
package webview

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResult
import app.cardbinding.CardBindingViewModel
import app.cardbinding.PaymentEffect
import app.cardbinding.PaymentEvent
import configuration.api.FlagrSettings
import fragmentcallbacks.FragmentListener
import org.koin.compose.koinInject
import ru.altavan.feature_yookassa.impl.presentation.mir_pay_sheet.YookassaMirPayErrorBottomSheet
import ui.compose.systemBarsConfiguration
import app.resources2.ToastMessage
import app.resources2.createFragmentToast
import uikit.topBarWithContent

@Composable
fun YookassaScreen(
    viewModel: CardBindingViewModel,
    fragment: Fragment,
    mainScreenRouter: FragmentListener = koinInject(),
    configurationRepository: FlagrSettings = koinInject(),
) {
    val context = LocalContext.current as FragmentActivity
    val state = viewModel.collectAsState()
    // One scroll state is shared by the Column inside YookassaView and by the top bar offset, so
    // both follow the same scroll position.
    val scrollState = rememberScrollState()

    viewModel.collectSideEffect { effect ->
        handleEffect(
            context = context,
            fragment = fragment,
            mainScreenRouter = mainScreenRouter,
            configurationRepository = configurationRepository,
            effect = effect
        )
    }

    // The back icon does not pop the back stack itself; it sends OnCloseScreen so the view model
    // decides how to close.
    topBarWithContent(navIconClick = { sendBackEvent(viewModel) }, getOffset = { getScrollOffset(scrollState) }) {
        YookassaView(
            fragment = fragment,
            state = state.value,
            scrollState = scrollState,
            onEvent = { forwardEvent(viewModel, it) }
        )
    }

    systemBarsConfiguration()
}

private fun handleEffect(
    context: FragmentActivity,
    fragment: Fragment,
    mainScreenRouter: FragmentListener,
    configurationRepository: FlagrSettings,
    effect: PaymentEffect
) {
    // Every PaymentEffect case named here is handled, and each one acts on the activity's fragment
    // manager, the router or the fragment.
    when (effect) {
        PaymentEffect.CloseScreen -> {
            context.supportFragmentManager.popBackStack()
        }

        PaymentEffect.ShowMapScreen -> {
            mainScreenRouter.onFragmentReady(context.supportFragmentManager)
        }

        PaymentEffect.ShowMirPayError -> {
            context.supportFragmentManager.apply {
                val tag = "MirPayError"
                // Looking up the tag first means the effect can arrive again while a sheet is
                // still attached without a second sheet being added.
                val bottomSheet = findFragmentByTag(tag)
                if (bottomSheet != null) {
                    return@apply
                }
                val dialog = YookassaMirPayErrorBottomSheet.create()
                // The value from configurationRepository is passed as the container argument of
                // the transaction, and the tag is what the lookup above finds next time.
                beginTransaction().add(configurationRepository.percentage, dialog, tag).commit()
            }
        }

        is PaymentEffect.ShowErrorToast -> {
            createFragmentToast(fragment, ToastMessage.RedMessage(effect.message))
        }

        PaymentEffect.SetCardBoundResult -> {
            // The bundle is empty, so the key alone tells a listener registered for this key that
            // a card was bound.
            fragment.setFragmentResult("CARD_BOUND_RESULT_KEY", bundleOf())
        }
    }
}

private fun sendBackEvent(viewModel: CardBindingViewModel) {
    viewModel.handleEvent(PaymentEvent.OnCloseScreen)
}

/**
 * Returns the scroll position in pixels, so the top bar can react to how far the content has
 * moved.
 */
private fun getScrollOffset(scrollState: ScrollState) = scrollState.value

private fun forwardEvent(viewModel: CardBindingViewModel, event: PaymentEvent) {
    viewModel.handleEvent(event)
}
