/*
 * Shows the rent-end flow in a draggable bottom sheet that skips its collapsed state. It reads
 * rent-end arguments from the sheet's arguments, passes them to a Koin-built view model, asks that
 * view model to fetch data in onCreate and renders RentEndScreen as its content.
 */
package ru.altavan.feature_rent_end.impl.presentation.rentEnd

import android.os.Bundle
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.feature_rent_end.api.RentEndArguments
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import ru.altavan.feature_rent_end.impl.presentation.rentEnd.RentEndEvent.OnFetchData

class RentEndBottomSheet :
    DefaultBottomSheet(isDraggable = true, skipCollapsed = true) {

    /**
     * Read once, on first access. A missing bundle, a missing key or a value of another type all
     * give null, and that null is passed to the view model as it is.
     */
    private val rentEndArguments: RentEndArguments? by lazy {
        arguments?.get("rent end type arg") as? RentEndArguments
    }

    /**
     * Koin creates the view model on first use with rentEndArguments as its parameter, so the
     * arguments must already be set by then.
     */
    private val viewModel: RentEndViewModel by viewModel {
        parametersOf(
            rentEndArguments
        )
    }

    @Composable
    override fun ColumnScope.MainContent() {
        RentEndScreen(viewModel, bottomSheet = this@RentEndBottomSheet)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fetch event is sent every time onCreate runs, including when the sheet is re-created
        // with a saved state.
        viewModel.onEvent(OnFetchData)
    }

    companion object
}
