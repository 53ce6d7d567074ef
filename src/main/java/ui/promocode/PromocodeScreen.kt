/*
 * Draws the promo code screen from PromocodeViewModel state and sends one-shot effects to the
 * hosting fragment. resultType picks between the entry form and the success view, and both send
 * user events back through viewModel.onEvent. onSideEffect handles each effect by showing a toast,
 * popping the back stack, hiding the keyboard or sending a follow-up event.
 */
package ui.promocode

import androidx.compose.foundation.layout.fillMaxSize
import android.content.Context
import androidx.compose.runtime.Composable
import ru.altavan.core_android.api.component.BaseFragment
import app.promocode.view.PromocodeView
import app.promocode.view.SuccessContent
import app.resources2.ToastMessage
import app.resources2.createFragmentToast
import android.view.inputmethod.InputMethodManager
import androidx.compose.ui.Modifier
import promocode.PromocodeEffect
import promocode.PromocodeEvent
import promocode.PromocodeState
import promocode.PromocodeViewModel
import ui.compose.StatusBarColorTheme

@Composable
internal fun PromocodeScreen(fragment: BaseFragment, viewModel: PromocodeViewModel) {

    val promocodeStateWithLifeCycle = viewModel.collectAsState()
    // Effects act on the fragment's toast, back stack and keyboard, so they go to onSideEffect
    // with the fragment as receiver.
    viewModel.collectSideEffect{
        sideEffect: PromocodeEffect -> fragment.onSideEffect(viewModel, sideEffect)
    }
    val promocodeState = promocodeStateWithLifeCycle.value

    when(promocodeState.resultType){
        PromocodeState.ResultType.PROMOCODE_ENTERING -> PromocodeView(promocodeState){
            promocodeEvent -> viewModel.onEvent(promocodeEvent)
        }
        // State fields map to parameters with other names: isDiscount becomes isRegistered and
        // discountPercentage becomes bonusAmount.
        PromocodeState.ResultType.SUCCESS -> SuccessContent(
            modifier = Modifier.fillMaxSize(),
            bonusesValue = promocodeState.bonus,
            validUntil = promocodeState.validTill,
            isRegistered = promocodeState.isDiscount,
            bonusAmount = promocodeState.discountPercentage,
            quantity = promocodeState.numberOfTrips,
            rideSum = promocodeState.maxDiscountPerTrip,
            totalSum = promocodeState.maxDiscountPerPromo,
            applicationTypes = promocodeState.applicationTypes
        ){promocodeEvent -> viewModel.onEvent(promocodeEvent)}
    }

    // Runs after either branch, so the status bar styling applies to both result types.
    StatusBarColorTheme()

}


private fun BaseFragment.onSideEffect(
    viewModel: PromocodeViewModel,
    sideEffect: PromocodeEffect
) {
         when(sideEffect) {
             is PromocodeEffect.RefreshCardAction -> {
                 createFragmentToast(this, ToastMessage.RedMessage(sideEffect.message))
                 viewModel.onEvent(PromocodeEvent.ClearResultAfterDelay)
             }

             // requireActivity throws if the fragment is not attached, while the Confirm branch
             // uses safe calls and does nothing without an activity.
             PromocodeEffect.CheckCyviRioStatus ->
                 requireActivity().supportFragmentManager.popBackStack()

             // If there is no view, windowToken is null and the hide call gets a null token.
             PromocodeEffect.Confirm ->
                 (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                     ?.hideSoftInputFromWindow(view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

             is PromocodeEffect.BackAction ->
                 viewModel.onEvent(PromocodeEvent.ActivatePromoCode(sideEffect.message))

             PromocodeEffect.BuySolteTiaAction ->
                 viewModel.onEvent(PromocodeEvent.ClearResultAfterDelay)
         }
}
