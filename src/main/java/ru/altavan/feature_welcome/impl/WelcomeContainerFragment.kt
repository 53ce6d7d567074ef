/*
 * Hosts the Compose welcome screen and runs the step that checks location permission and GPS
 * before auth continues. Creating the fragment sends WelcomeStart to the shared LoginViewModel,
 * which also drives the screen's UI. A permission request leads to handlePermissionResult, which
 * checks the GPS provider. If GPS is on, StartSeamlessAuth is sent right away. If it is off, a
 * non-cancelable dialog is shown, and that dialog's dismissal sends the same event.
 */
package ru.altavan.feature_welcome.impl

import theme.AppTheme
import BG.WelcomeScreen
import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import resources.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import analytics.AnalyticsLogger
import app.datetime.PermissionHelper
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import app.auth.LoginViewModel
import app.auth.WelcomeEvent

internal class WelcomeContainerFragment : BaseFragment(), KoinComponent {

    private val logger: Logger by inject()

    private val viewModel by viewModel<LoginViewModel>()
    private val analytics: AnalyticsLogger by inject()

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment reaches STARTED; registering later throws.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        ::handlePermissionResult,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every fragment creation, including after the fragment is recreated, so the view
        // model can receive WelcomeStart more than once.
        viewModel.handleEvent(WelcomeEvent.WelcomeStart)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                WelcomeScreen(
                    viewModel = viewModel,
                )
            }
        }
    }

    /**
     * Only reports the event and logs it. Since AlertDialog buttons dismiss the dialog,
     * onGpsDialogDismissed then moves the flow on.
     */
    private fun onGpsDialogPositive(dialog: DialogInterface, which: Int) {
        viewModel.handleEvent(WelcomeEvent.GpsEnabledByDialog)
        lifecycleScope.launch(Dispatchers.Main) {
            logger
                .createInfoLog("Gps was turned on through the alert dialog")
                .withType("auth")
                .withAction("switch_on_location")
                .send()
        }
    }

    /**
     * Nothing happens here, but the dismissal after this tap still calls navigateNext, so
     * declining does not stop auth.
     */
    private fun onGpsDialogNegative(dialog: DialogInterface, which: Int) {
        // no-op
    }

    /**
     * The single exit from the GPS dialog: both buttons dismiss it, and cancel paths are disabled,
     * so each close leads to StartSeamlessAuth.
     */
    private fun onGpsDialogDismissed(dialog: DialogInterface) {
        navigateNext()
    }

    private fun isGpsEnabled(): Boolean {
        val locationManager = requireActivity()
            .getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Checks only the GPS provider, so a device with network location alone counts as GPS off
        // and gets the dialog.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    private fun isLocationPermissionGranted(): Boolean = PermissionHelper.hasPermission(
        context = requireContext(),
        permissions = Manifest.permission.ACCESS_FINE_LOCATION,
    )

    private fun requestLocationPermission() {
        // The log is queued on the main dispatcher, so it runs after launch() below has been
        // issued. The permission state it reads is the one from before the user answers.
        lifecycleScope.launch(Dispatchers.Main) {
            analytics.logEvent("welcome_go_clicked")
            logger
                .createInfoLog("Continue clicked for check user permissions and show enter phone")
                .withField("geo_permission_granted", isLocationPermissionGranted().toString())
                .withType("auth")
                .withAction("tap_go_welcome")
                .send()
            // The prompt event is logged only when permission is missing; when it is already
            // granted, the system returns the result without showing a prompt.
            if (isLocationPermissionGranted().not()) {
                analytics.logEvent("Permission GPS Shown")
            }
        }
        permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun onPermissionResult() {
        // The grant result is not consulted; only the GPS provider state picks the branch.
        if (isGpsEnabled()) {
            navigateNext()
        } else {
            showGpsAlertDialog()
        }
    }

    private fun navigateNext() {
        viewModel.handleEvent(WelcomeEvent.StartSeamlessAuth)
    }

    // The flow goes on whether or not the permission was granted
    private fun handlePermissionResult(isGranted: Boolean) {
        onPermissionResult()
    }

    private fun showGpsAlertDialog() {
        val gpsDialog = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.gps_dialog_title))
            .setMessage(getString(R.string.gps_dialog_message))
            .setPositiveButton(getString(R.string.gps_dialog_positive)) { dialog, which ->
                onGpsDialogPositive(dialog, which)
            }
            .setNegativeButton(getString(R.string.gps_dialog_negative)) { dialog, which ->
                onGpsDialogNegative(dialog, which)
            }
            .setOnDismissListener { dialog ->
                onGpsDialogDismissed(dialog)
            }
            .create()

        // With back presses and outside taps blocked, the user must pick a button to close the
        // dialog.
        gpsDialog.setCancelable(false)
        gpsDialog.setCanceledOnTouchOutside(false)
        gpsDialog.show()
        lifecycleScope.launch(Dispatchers.Main) {
            logger
                .createInfoLog("Gps alert dialog was shown to the user")
                .withType("auth")
                .withAction("switch_on_location")
                .send()
        }
    }

    /**
     * Empty; declares no members.
     */
    private companion object
}
