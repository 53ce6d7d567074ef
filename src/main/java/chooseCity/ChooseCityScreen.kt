/*
 * Shows a list of cities inside a bottom sheet and sends the user's taps to the view model as
 * events. The screen reads view model state to mark the chosen city and listens for the view
 * model's side effects. A close-with-result effect publishes the result through the activity's
 * fragment manager and then closes the sheet.
 */
package chooseCity

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.core.os.bundleOf
import chooseCity2.ChooseCityEffect
import chooseCity2.ChooseCityEvent
import chooseCity2.CitySelectionViewModel
import chooseCity3.ItemLabelWithCheck as itemLabelWithCheck
import chooseCity3.TopBarChooseCityView as topBarChooseCity
import ru.altavan.feature_daily_pass.impl.presentation.screens.chooseCity.ChooseCityBottomSheet
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import app.config.DesignSystem

@Composable
fun ChooseCityScreen(
    bottomSheet: ChooseCityBottomSheet,
    viewModel: CitySelectionViewModel
) {
    val cityState by viewModel.collectAsState()
    // Local wrapper so the top bar and the rows share one function reference instead of holding
    // the view model.
    fun onEvent(event: ChooseCityEvent) = viewModel.onEvent(event)

    // The nested scroll interop connection on the list lets its scrolling work together with the
    // View-based sheet that hosts it.
    Scaffold(
        modifier = Modifier.scrollable(rememberScrollState(), Orientation.Vertical),
        topBar = { topBarChooseCity(::onEvent) },
        content = { paddingValues ->
            LazyColumn(
                Modifier
                    .fillMaxWidth()
                    .padding(paddingValues)
                    .nestedScroll(rememberNestedScrollInteropConnection())
            ) {
                // A null city list shows no rows. A row is checked only when its id equals the
                // chosen city's id, so with no chosen city every row is unchecked.
                items(cityState.cities.orEmpty()) { cityModel ->
                    itemLabelWithCheck(
                        cityModel,
                        { cityModelId -> onEvent(ChooseCityEvent.OnCityChecked(cityModelId)) },
                        cityModel.id == cityState.chosenCity?.id
                    )
                }

                // The trailing spacer adds the design system's bottom spacing after the last city
                // row.
                item {
                    Spacer(Modifier.height(DesignSystem.shapes.spacing.bottomSpacer))
                }
            }
        }
    )
    viewModel.collectSideEffect { bottomSheet.onBottomSheetEffect(it) }
}

private fun DefaultBottomSheet.onBottomSheetEffect(uiEffect: ChooseCityEffect) {
    when (uiEffect) {
        is ChooseCityEffect.CloseWithResult -> {
            // Listeners for this request key get a result only when it is non-null.
            uiEffect.result?.let { result ->
                requireActivity().supportFragmentManager.setFragmentResult(
                    "choose city result code",
                    bundleOf("choose city result" to result)
                )
            }
            // The sheet closes even when there is no result to send.
            close()
        }
    }
}
