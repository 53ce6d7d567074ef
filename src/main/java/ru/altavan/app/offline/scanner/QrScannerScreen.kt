/*
 * Draws the scanner screen from the view model's state and turns its side effects into Android
 * actions. Scans, clicks and the back key go to the view model as events. The side-effect handler
 * shows red toasts, opens this app's system settings page, vibrates, opens the offline-mode detail
 * through the injected controller, or pops the back stack.
 */
package ru.altavan.app.offline.scanner

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import app.mvi.dispatch
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.design.palette.LegacyPalette
import app.main.FragmentDialogController
import app.qr.qrScannerView
import app.resources2.ToastMessage
import app.resources2.showToast
import modifier2.testId
import org.koin.compose.koinInject
import ru.altavan.core_android.api.component.BaseFragment
import ui.compose.systemBarsConfiguration
import ru.altavan.feature_qr_scanner.impl.presentation.vibrate

@Composable
fun QrScannerScreen(
    fragment: BaseFragment,
    viewModel: ScannerViewModel,
    offlineModeRouter: FragmentDialogController = koinInject()
) {
    val viewState by viewModel.collectAsState()
    Box(
        modifier = Modifier.testId("QrScannerScreen"),
        contentAlignment = Alignment.TopStart
    ) {
        // Back becomes OnCloseClicked instead of leaving at once; in this handler only a Finish
        // side effect pops the back stack.
        BackHandler {
            viewModel.dispatch(ScannerEvent.OnCloseClicked)
        }
        qrScannerView(viewState) { viewModel.dispatch(it) }
        systemBarsConfiguration(
            statusBarColor = LegacyPalette.mistRose,
            navigationBarColor = LegacyPalette.mistRose,
            darkNavigationBarIcons = false
        )
    }
    viewModel.collectSideEffect { onSideEffect(fragment, it, offlineModeRouter) }
}

private fun onSideEffect(
    fragment: BaseFragment,
    sideEffect: ScannerSideEffect,
    offlineModeRouter: FragmentDialogController
) {
    // Each side effect maps to exactly one action, and every subclass has a branch.
    when (sideEffect) {
        is ScannerSideEffect.ShowError -> fragment.showToast(
            ToastMessage.RedMessage(sideEffect.message)
        )

        is ScannerSideEffect.ShowErrorMessage -> fragment.showToast(
            ToastMessage.RedMessage(fragment.requireActivity().getString(sideEffect.resId))
        )

        is ScannerSideEffect.ShowSettings -> fragment.requireActivity().startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                // A package URI sends the settings screen to this app's own details page, where
                // the camera permission can be granted by hand.
                data = Uri.fromParts("package", fragment.requireActivity().packageName, null)
            }
        )

        ScannerSideEffect.Vibrate -> fragment.requireActivity().vibrate()
        is ScannerSideEffect.ShowOfflineModeDetail -> offlineModeRouter.showWithTag(
            fragment.requireActivity().supportFragmentManager,
            sideEffect.identifier
        )

        // Pops the top entry of the activity's fragment back stack; the activity itself is not
        // finished.
        ScannerSideEffect.Finish -> fragment.requireActivity().supportFragmentManager.popBackStack()
    }
}
