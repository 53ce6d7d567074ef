/*
 * Hosts the onboarding Screen composable in a modal bottom sheet that skips the collapsed state
 * and can be dragged or closed. Screen receives the sheet itself and its Koin-provided view model,
 * and the sheet leaves its bottom content slot empty.
 */
package ru.altavan.feature_main_screen.snow_scooter_onboarding.impl.presentation

import androidx.compose.runtime.Composable
import onboarding.OnboardingViewModel
import onboarding.Screen
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope

class SnowScooterOnboardingBottomSheet : DefaultBottomSheet(
    isModalSheet = true,
    skipCollapsed = true,
    isClosable = true,
    isDraggable = true
) {

    /**
     * Koin resolves this lazily on first read, which happens when MainContent first composes.
     */
    private val viewModel by viewModel<OnboardingViewModel>()

    /**
     * A null provider supplies no bottom content composable.
     */
    override val bottomContentProvider: (@Composable () -> Unit)?
        get() = null

    @Composable
    override fun ColumnScope.MainContent() {
        // The qualified this passes the sheet itself, not the ColumnScope receiver of MainContent.
        Screen(
            fragment = this@SnowScooterOnboardingBottomSheet,
            viewModel = viewModel
        )
    }

    companion object {
        fun create(): SnowScooterOnboardingBottomSheet {
            return SnowScooterOnboardingBottomSheet()
        }
    }
}
