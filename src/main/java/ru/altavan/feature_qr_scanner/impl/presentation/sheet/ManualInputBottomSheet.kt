/*
 * Shows the manual-input screen in a modal bottom sheet that skips the collapsed state and can be
 * dragged or closed. newInstance stores the tab preference as a Boolean in the fragment's argument
 * Bundle. The sheet reads it back lazily and passes it to the view model as a Koin parameter. The
 * Compose content then hands both the view model and the sheet itself to ManualInputScreen.
 */
package ru.altavan.feature_qr_scanner.impl.presentation.sheet

import android.os.Bundle
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.SolidColor
import app.config.DesignSystem
import composeRuntime.ComposableHost
import manualinput.ManualInputScreen
import manualinput.PowerbankTabViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet

internal class ManualInputBottomSheet :
    DefaultBottomSheet(
        isModalSheet = true,
        skipCollapsed = true,
        isClosable = true,
        isDraggerVisible = true,
        contentBackground =
            SolidColor(
                DesignSystem.colors.sheet.contentBackground,
            ),
    ) {
    /**
     * Koin resolves the view model on first access, and only then is the lazy flag below read, so
     * a missing flag reaches the view model as null.
     */
    private val viewModel: PowerbankTabViewModel by viewModel {
        parametersOf(powerStationTabDefault)
    }

    // Null when the argument is missing or is not a Boolean
    private val powerStationTabDefault: Boolean? by lazy {
        arguments?.get(PARAMS_POWER_STATION_TAB_DEFAULT) as? Boolean
    }

    companion object {
        private const val PARAMS_POWER_STATION_TAB_DEFAULT = "isPowerStationTabDefault"

        /**
         * Putting the flag in the arguments Bundle rather than a constructor parameter lets it
         * survive when the system recreates the fragment.
         */
        fun newInstance(isPowerStationTabDefault: Boolean) =
            ManualInputBottomSheet().apply {
                arguments =
                    Bundle().apply {
                        putBoolean(
                            PARAMS_POWER_STATION_TAB_DEFAULT,
                            isPowerStationTabDefault,
                        )
                    }
            }
    }

    @Composable
    override fun ColumnScope.MainContent() =
        ComposableHost {
            ManualInputScreen(
                viewModel,
                this@ManualInputBottomSheet,
            )
        }
}
