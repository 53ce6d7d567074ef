/*
 * Shows a city picker in a bottom sheet that opens fully expanded and shows a drag handle. A
 * Koin-provided CitySelectionViewModel is built from the starting city id held in the fragment
 * arguments. That view model is shared by the screen content and by the pinned bottom button,
 * whose click sends OnConfirmClicked to it.
 */
package ru.altavan.feature_daily_pass.impl.presentation.screens.chooseCity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ui.widgets.buttons.PrimaryButton
import chooseCity.ChooseCityScreen
import chooseCity2.ChooseCityEvent
import chooseCity2.CitySelectionViewModel
import app.ui.topbar.HorizontalDivider
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resources.R as ResourceIds
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import app.config.DesignSystem

class ChooseCityBottomSheet : DefaultBottomSheet(
    skipCollapsed = true,
    isDraggerVisible = true,
) {
    /**
     * The delegate creates the view model on first access; its parameter lambda reads
     * initialCityId, so the arguments bundle must be set before then.
     */
    private val viewModel: CitySelectionViewModel by viewModel {
        parametersOf(initialCityId)
    }

    /**
     * requireArguments throws when no arguments bundle is attached, while a missing key simply
     * yields null.
     */
    private val initialCityId: String? by lazy {
        requireArguments().getString(ARG_CITY_ID_INIT)
    }

    @Composable
    override fun ColumnScope.MainContent() {
        ChooseCityScreen(this@ChooseCityBottomSheet,
            viewModel,
        )
    }

    override val bottomContentProvider: (@Composable () -> Unit)? = {
        Box(Modifier.background(DesignSystem.colors.background.primary)) {
            HorizontalDivider()

            PrimaryButton(
                text = stringResource(ResourceIds.string.load_selected_city),
                onClick = { viewModel.onEvent(ChooseCityEvent.OnConfirmClicked) },
                modifier = Modifier.fillMaxWidth().padding(DesignSystem.dimens.spaces.bottom),
            )
        }
    }

    companion object {
        /**
         * The sheet reads the starting city id under this arguments key, so whoever opens the
         * sheet must store the id under the same key.
         */
        private const val ARG_CITY_ID_INIT = "ru.altavan.key.city_init_id"
    }
}
