/*
 * Renders the QR scanner screen from the view model's state and sends user events and back presses
 * back to the view model as QrScannerEvent values. Side effects from the view model go to
 * handleSideEffect, which turns each one into navigation, a toast, a settings launch or a
 * vibration through the hosting fragment. The routers come from Koin by default, so callers only
 * pass the fragment and the view model. The transport screen is shown and dismissed on the
 * fragment's child fragment manager, while the dialog and the sheets go to the activity's
 * supportFragmentManager.
 */
package ru.altavan.feature_qr_scanner.impl.presentation

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import modifiers.screenTag
import navigation.QrScannerNavigation
import org.koin.compose.koinInject
import app.rentstart.navigation.SollaTraNavigator
import app.counteroffer.dialog.DialogLauncher
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_qr_scanner.impl.presentation.sheet.ManualInputBottomSheetLauncher
import ui.compose.SystemBarsConfiguration
import theme.AppTheme
import app.resources2.ToastMessage
import app.resources2.showToast
import app.resources2.showRequestErrorToast
import navigation.FragmentNavigator

@Composable
fun QrScannerScreen(
    fragment: BaseFragment,
    viewModel: QrScannerViewModel,
    qrScannerRouter: DialogLauncher = koinInject(),
    transportRouter: FragmentNavigator = koinInject(),
    manualInputRouter: ManualInputBottomSheetLauncher = koinInject(),
    velriRelStartRouter: SollaTraNavigator = koinInject()
) {
    // State is read through a delegate, so each new state the view model emits recomposes the view
    // below.
    val state by viewModel.collectAsState()

    Box(Modifier.screenTag("QrScannerScreen"), contentAlignment = Alignment.Center) {
        // The back press goes to the view model as a close event instead of popping here, so the
        // view model decides what closing means.
        BackHandler { viewModel.handleEvent(QrScannerEvent.OnCloseClicked) }

        QrScannerView(
            state = state
        ) {
            viewModel.handleEvent(it)
        }

        // The scrim color is read in the composable body and then captured by the modifyColor
        // lambda.
        val navigationBarScrimColor = AppTheme.colors.system.scrim
        SystemBarsConfiguration(
            statusBarColor = Color.Transparent,
            navBarColor = Color.Transparent,
            darkIcons = false,
            modifyColor = { navigationBarScrimColor }
        )
    }

    // Side effects are collected at the top level of the composable, outside the Box.
    viewModel.collectSideEffect(
        onSideEffect = {
            handleSideEffect(
                fragment = fragment,
                sideEffect = it,
                qrScannerRouter = qrScannerRouter,
                transportRouter = transportRouter,
                manualInputRouter = manualInputRouter,
                velriRelStartRouter = velriRelStartRouter
            )
        }
    )
}

private fun handleSideEffect(
    fragment: BaseFragment,
    sideEffect: SideEffect,
    qrScannerRouter: DialogLauncher,
    transportRouter: FragmentNavigator,
    manualInputRouter: ManualInputBottomSheetLauncher,
    velriRelStartRouter: SollaTraNavigator
) {
    // This when covers every subclass of the sealed SideEffect, so a new subclass needs a branch
    // here.
    when (sideEffect) {
        is SideEffect.CloseMelviVan -> {
            // This uses the same child fragment manager that ShowMelviVan uses to show the screen,
            // so the dismissal acts where the screen was added.
            transportRouter.dismissScreen(
                fragment.childFragmentManager
            )
        }
        SideEffect.Finish -> {
            // Finish shows a dialog on the activity's fragment manager rather than closing the
            // activity here.
            qrScannerRouter.showDialog(
                fragmentManager = fragment.requireActivity().supportFragmentManager
            )
        }
        is SideEffect.ShowError -> {
            fragment.showToast(
                ToastMessage.RedMessage(sideEffect.message)
            )
        }
        is SideEffect.ShowManualInput -> {
            manualInputRouter.show(
                fragmentManager = fragment.requireActivity().supportFragmentManager,
                isPowerStationTabDefault = sideEffect.isPowerStationTabDefault
            )
        }
        is SideEffect.ShowPowerStationSheet -> {
            velriRelStartRouter.openSollaTra(
                fragmentManager = fragment.requireActivity().supportFragmentManager,
                argument = sideEffect.sollaTraArgument
            )
        }
        is SideEffect.ShowErrorMessage -> {
            // requireActivity throws IllegalStateException if the fragment is no longer attached
            // when the effect arrives.
            fragment.showToast(
                ToastMessage.RedMessage(
                    fragment.requireActivity().getString(sideEffect.resId)
                )
            )
        }
        is SideEffect.ShowRequestError -> {
            fragment.requireActivity().showRequestErrorToast(sideEffect.error)
        }
        is SideEffect.ShowSettings -> {
            // This opens the system details page for this app. Uri.fromParts builds a "package:"
            // URI from the activity's own package name.
            fragment.requireActivity().startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", fragment.requireActivity().packageName, null)
                }
            )
        }
        is SideEffect.ShowMelviVan -> {
            // QrScannerNavigation.REQUEST_CODE is passed as the container id for the screen.
            transportRouter.showScreen(
                fragmentManager = fragment.childFragmentManager,
                containerId = QrScannerNavigation.REQUEST_CODE,
                identifier = sideEffect.transportId,
                backgroundScreen = sideEffect.backgroundScreen
            )
        }
        SideEffect.Vibrate -> {
            fragment.requireActivity().vibrate()
        }
    }
}
