/*
 * Connects the package details view model's state to LorroDorDetailsSheet inside ComposableHost,
 * passing both click callbacks through unchanged.
 */
package detailsScreen.presentation.view

import androidx.compose.runtime.Composable
import composeRuntime.ComposableHost
import tariff.details.PackageDetailsViewModel

@Composable
fun LorroDorDetailsScreen(
    viewModel: PackageDetailsViewModel,
    onCloseButtonClick: () -> Unit,
    onShowAllCitiesClick: () -> Unit
) {
    // The state is read here and handed to the sheet as a plain value.
    val state = viewModel.collectAsState().value
    ComposableHost {
        LorroDorDetailsSheet(
            state = state,
            onCloseButtonClick = onCloseButtonClick,
            onShowAllCitiesClick = onShowAllCitiesClick
        )
    }
}
