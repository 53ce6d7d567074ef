/*
 * Hosts the Compose QR scanner screen and forwards the user's and system's inputs to
 * QrScannerViewModel as QrScannerEvent values. The fragment's argument flag reaches the view model
 * through Koin parameters. Results from other screens arrive through listeners on the activity's
 * fragment manager, registered in onCreate. Each onResume checks the camera permission, asks for
 * it at most once per fragment instance, and always reports the current state to the view model.
 */
package ru.altavan.feature_qr_scanner.impl.presentation

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import insets.wrapWIndowInsets
import listener.ScannerFragmentListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.datetime.PermissionHelper
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_qr_scanner.R
import ru.altavan.feature_qr_scanner.impl.domain.ManualNumber

class QrScannerContainerFragment : BaseFragment(), ScannerFragmentListener {
    /**
     * Stays null when the fragment was made without newInstance and so has no argument, and the
     * view model then receives null.
     */
    private val scanFlag: Boolean? by lazy {
        arguments?.get(Companion.EXTRA_IS_POWER_BANK) as? Boolean
    }
    private val viewModel: QrScannerViewModel by viewModel<QrScannerViewModel>(
        parameters = {
            parametersOf(scanFlag)
        }
    )

    /**
     * Created during construction because activity result launchers must be registered before the
     * fragment is created; the granted flag from the callback is ignored and the permission is
     * checked again instead.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            viewModel.handleEvent(QrScannerEvent.OnCheckedPermission(hasCameraPermission()))
        }

    /**
     * A plain field, so a recreated fragment asks again, while a denial within one instance is not
     * repeated on later resumes.
     */
    private var permissionRequested = false

    private fun hasCameraPermission(): Boolean {
        return PermissionHelper.hasPermission(requireContext(), Manifest.permission.CAMERA)
    }

    /**
     * Listeners sit on the activity's fragment manager, so other fragments can post these keys,
     * and passing this as lifecycle owner drops them when the fragment is destroyed.
     */
    private fun registerResultListeners() {
        //Принимаем команду на отключение сканирования.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "RESULT_DISABLE_SCAN",
            /* lifecycleOwner = */ this
        ) { requestKey, bundle ->
            viewModel.handleEvent(QrScannerEvent.OnDisableQrScanning)
        }

        //Принимаем команду на включение QR кода.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "RESULT_MINUTE_PACKAGE_CLOSED",
            /* lifecycleOwner = */ this
        ) { requestKey, bundle ->
            viewModel.handleEvent(QrScannerEvent.OnEnableQrScanning)
        }

        //Принимаем номер, введённый вручную.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "RESULT_MANUAL_INPUT_SUBMIT",
            /* lifecycleOwner = */ this
        ) { requestKey, bundle ->
            val number = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 and later use the typed overload; on either path number is null when the
                // key is missing, and the null is still forwarded.
                bundle.getParcelable(
                    "RESULT_MANUAL_INPUT_IDENTIFIER",
                    ManualNumber::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                (bundle.getParcelable<ManualNumber>("RESULT_MANUAL_INPUT_IDENTIFIER"))
            }
            viewModel.handleEvent(
                QrScannerEvent.OnIdentifierManuallyReceived(number)
            )
        }
    }

    /**
     * Callback from ScannerFragmentListener, handed to the view model as a close event.
     */
    override fun onEvent() {
        viewModel.handleEvent(QrScannerEvent.OnCloseMelviVan)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerResultListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_qr_scanner_container, container, false)
        val composeView = view.findViewById<ComposeView>(R.id.qr_scanner_compose_view)

        // The false argument is passed through to wrapWIndowInsets unchanged.
        composeView.wrapWIndowInsets(false)
        composeView.setContent {
            // The fragment itself is passed so the screen can reach it alongside the view model.
            QrScannerScreen(
                this,
                viewModel
            )
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        val isPermissionGranted = hasCameraPermission()
        // On the first resume without permission the request starts here, and its answer later
        // arrives as OnCheckedPermission.
        if (!isPermissionGranted && !permissionRequested) {
            permissionRequested = true
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }
        // Sent on every resume, even while the permission dialog is still pending, so the view
        // model sees false first.
        viewModel.handleEvent(QrScannerEvent.OnResume(isPermissionGranted))
    }

    companion object {
        private const val EXTRA_IS_POWER_BANK = "scanFromPowerStation"

        /**
         * Stores the flag under EXTRA_IS_POWER_BANK, which scanFlag reads back lazily.
         */
        fun newInstance(scanFromPowerStation: Boolean): QrScannerContainerFragment {
            val args = Bundle().apply {
                putBoolean(EXTRA_IS_POWER_BANK, scanFromPowerStation)
            }
            val answer = QrScannerContainerFragment()
            answer.arguments = args
            return answer
        }
    }
}
