/*
 * Connects the layers settings view to its presenter: the current state is rendered, view events
 * go to onEvent, and a Finish side effect collapses and closes the hosting bottom sheet.
 */
package layers.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import modifier2.testId

@Composable
internal fun LayersSettingsScreen(sheet: DefaultBottomSheet, viewModel: CityConfigPresenter) {
    val state by viewModel.collectAsState()
    LayersSettingsView(
        Modifier.testId(
            "LayerSettingsScreen"
        ),
        state,
        { viewModel.onEvent(it) }
    )

    viewModel.collectSideEffect {
        when (it) {
            LayersSettingsSideEffect.Finish -> sheet.collapseAndClose()
        }
    }
}
