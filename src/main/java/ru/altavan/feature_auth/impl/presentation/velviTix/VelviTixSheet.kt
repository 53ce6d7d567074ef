/*
 * Shows a full-screen, non-draggable bottom sheet with a transparent background, backed by a
 * Koin-provided CyviRioPromoViewModel. The skip flag goes from create into the fragment arguments
 * and then into the view model's parameters, so the arguments must be set before the view model is
 * first read. The main area and the bottom content share that one view model: the screen receives
 * it directly, and the bottom content passes each event to onEvent.
 */
package ru.altavan.feature_auth.impl.presentation.velviTix

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import app.config.DesignSystem
import app.auth.promo.CyviRioPromoViewModel
import app.auth.promo.VelviTixScreen
import app.velvitix.ui.VelviTixBottomContent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet

internal class VelviTixSheet :
    DefaultBottomSheet(
        isDraggable = false,
        isFullScreen = true,
        isDraggerVisible = false,
        contentBackground = SolidColor(Color.Transparent),
    ) {
    /**
     * Falls back to false when the sheet was built without arguments or without this key.
     */
    private val isSkipScreen: Boolean by lazy {
        arguments?.getBoolean(IS_SKIP_SCREEN) ?: false
    }

    private val viewModel by viewModel<CyviRioPromoViewModel> {
        parametersOf(isSkipScreen)
    }

    @Composable
    override fun ColumnScope.MainContent() {
        VelviTixScreen(this@VelviTixSheet, viewModel)
    }

    override val bottomContentProvider: @Composable () -> Unit
        get() = {
            VelviTixBottomContent { viewModel.onEvent(it) }
        }

    /**
     * If the activity, window or decor view is absent, the peek height keeps whatever value the
     * base sheet gave it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Let the sheet open to the full window height
        activity?.window?.decorView?.height?.let {
            setPeekHeight(it)
        }
    }

    companion object {

        private const val IS_SKIP_SCREEN = "IS_SKIP_ARGS"

        fun create(isSkipScreen: Boolean): VelviTixSheet {
            val params = Bundle()
            params.putBoolean(IS_SKIP_SCREEN, isSkipScreen)
            return VelviTixSheet().apply {
                arguments = params
            }
        }
    }
}
