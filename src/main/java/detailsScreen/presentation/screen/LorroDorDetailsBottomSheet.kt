/*
 * Shows package details in a bottom sheet. The sheet reads its argument from the fragment
 * arguments, hands it to the Koin-resolved view model as a creation parameter, and asks the view
 * model to fetch details in onCreate. The composable screen gets the view model plus two
 * callbacks: close dismisses the sheet, and show-all-cities is sent to the view model as an event.
 * The arguments must be set, as newInstance does, before onCreate first touches the view model.
 */
@file:OptIn(KoinInternalApi::class)

package detailsScreen.presentation.screen

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import detailsScreen.presentation.view.LorroDorDetailsScreen as ShowScreen
import androidx.compose.foundation.layout.ColumnScope
import org.koin.core.parameter.parametersOf
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorDetailsArgument
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import org.koin.android.ext.android.getKoinScope
import tariff.details.PackageDetailsEvent
import tariff.details.PackageDetailsViewModel
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

class LorroDorDetailsBottomSheet : DefaultBottomSheet(true, 0, true, true, false, false) {
    private val argument by lazy {
        // The safe cast gives null when the key is missing or holds another type, and
        // requireNotNull then throws IllegalArgumentException with the key as its message.
        val value = arguments?.get(ARG_KEY_TARIFF_PACKAGE) as? LorroDorDetailsArgument
        requireNotNull(value) { ARG_KEY_TARIFF_PACKAGE }
    }

    // Resolved from the fragment's DI scope, with the sheet argument as the creation parameter.
    private val viewModel: PackageDetailsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // LazyThreadSafetyMode.NONE means no locking, so the first access must stay on one thread
        // (here onCreate or composition).
        resolveViewModel(
            PackageDetailsViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = { buildParameters() }
        )
    }

    @Composable
    override fun ColumnScope.MainContent() {
        ShowScreen(
            viewModel = viewModel,
            onCloseButtonClick = ::dismissSheet,
            onShowAllCitiesClick = ::dispatchDetailsEvent
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the first access of viewModel, which resolves it and reads the argument.
        viewModel.onEvent(PackageDetailsEvent.OnFetchPackageDetails)
    }

    private fun buildParameters() = parametersOf(argument)

    private fun dismissSheet() = closeSheet()

    private fun dispatchDetailsEvent() = viewModel.onEvent(PackageDetailsEvent.OnShowAllCitiesClicked)

    companion object {
        private const val ARG_KEY_TARIFF_PACKAGE = "KEY_TARIFF_PACKAGE_DETAILS_ARGUMENT"

        // Use this factory to create the sheet, because the argument lazy fails without the bundle
        // set here.
        fun newInstance(lorroDorDetailsArgument: LorroDorDetailsArgument) =
            LorroDorDetailsBottomSheet().apply {
                arguments =
                    bundleOf(ARG_KEY_TARIFF_PACKAGE to lorroDorDetailsArgument)
            }
    }
}
