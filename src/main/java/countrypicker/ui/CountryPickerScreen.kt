/*
 * Binds the country picker view to the presenter's state and sends user events to the presenter,
 * reporting ScreenShown once. It also turns the presenter's side effects into fragment-manager
 * actions on the hosting activity.
 */
package countrypicker.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import countrypicker2.CountryPickerEvent
import countrypicker2.CountryPickerIntent
import countrypicker2.CountryPickerPresenter
import ui.compose.systemBarsConfiguration

@Composable
fun CountryPickerScreen(viewModel: CountryPickerPresenter) {
    val viewState = viewModel.collectAsState()
    // The cast assumes the host is a FragmentActivity and throws ClassCastException under any
    // other context.
    val context = LocalContext.current as FragmentActivity
    // With a constant key the effect runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(true) {
        viewModel.handleEvent(CountryPickerEvent.ScreenShown)
    }
    CountryPickerView(state = viewState.value) { data ->
        viewModel.handleEvent(data)
    }
    viewModel.collectSideEffect {
        handleSideEffect(it, context)
    }
    systemBarsConfiguration()
}

private fun handleSideEffect(sideEffect: CountryPickerIntent, activity: FragmentActivity) {
    when (sideEffect) {
        is CountryPickerIntent.SelectCountry -> {
            // The result is set before popping so a listener for "country_picker_result" gets the
            // chosen country under "country_key".
            activity.supportFragmentManager.setFragmentResult(
                "country_picker_result",
                bundleOf("country_key" to sideEffect.country)
            )
            activity.supportFragmentManager.popBackStack()
        }

        CountryPickerIntent.Close -> {
            activity.supportFragmentManager.popBackStack()
        }
    }
}
