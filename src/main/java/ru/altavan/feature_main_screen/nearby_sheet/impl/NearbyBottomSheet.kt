/*
 * Nearby bottom sheet with a 380 dp peek height, a visible dragger, no close button and scrolling
 * disabled; it renders JaldeTixScreen inside AppTheme. newInstance stores the polygon in the
 * arguments bundle. The sheet reads it back lazily and passes it as a Koin parameter when
 * NearbyViewModel is created.
 */
package ru.altavan.feature_main_screen.nearby_sheet.impl

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.Composable
import app.config.DesignSystem
import androidx.compose.foundation.layout.ColumnScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.feature_main_screen.nearby_sheet.api.entity.VisiblePolygon
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import jaldetix.screen.JaldeTixScreen
import theme.AppTheme
import jaldetix.model.NearbyEvents
import jaldetix.model.NearbyViewModel

class NearbyBottomSheet : DefaultBottomSheet(
    peekHeightDp = 380,
    isCloseButtonVisible = false,
    isDraggable = true,
    isDraggerVisible = true,
    isScrollDisabled = true,
) {

    /**
     * Yields null when arguments or the key are absent, for example if the sheet was built by its
     * constructor instead of newInstance.
     */
    private val visiblePolygon by lazy {
        this.arguments?.get(VISIBLE_POLYGON_KEY) as? Parcelable
    }

    /**
     * The polygon is read only when the view model is first created, so arguments must be set
     * before that first access.
     */
    private val viewModel: NearbyViewModel by viewModel {
        parametersOf(visiblePolygon)
    }

    @Composable
    override fun ColumnScope.MainContent() {
        AppTheme {
            JaldeTixScreen(
                viewModel = viewModel,
                fragment = this@NearbyBottomSheet
            )
        }
    }

    override fun onSheetDismissed() {
        super.onSheetDismissed()
        viewModel.onEvent(NearbyEvents.ScreenShown)
    }

    companion object {
        private const val VISIBLE_POLYGON_KEY = "VISIBLE_POLYGON_KEY"

        fun newInstance(visiblePolygon: VisiblePolygon): NearbyBottomSheet {
            val args = Bundle()
            // Same key the lazy property reads back.
            args.putParcelable(VISIBLE_POLYGON_KEY, visiblePolygon)

            return NearbyBottomSheet().also { it.arguments = args }
        }
    }
}
