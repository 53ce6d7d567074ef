/*
 * Hosts the QR scanner Compose screen in a fragment and feeds the camera permission state to the
 * view model. On every resume it reads the current permission, requests it at most once per
 * fragment instance if missing, and reports the state through OnResume. When the system dialog
 * closes, the result callback reports again through OnCheckedPermission.
 */
package ru.altavan.app.offline.scanner

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.ui.platform.ComposeView
import app.datetime.PermissionHelper
import app.mvi.dispatch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.core_android.api.component.BaseFragment

class QrScannerContainerFragment : BaseFragment() {

    private val viewModel by viewModel<ScannerViewModel>()
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // The granted flag is re-read from the system rather than taken from the result
            viewModel.dispatch(ScannerEvent.OnCheckedPermission(hasCameraPermission))
        }

    /**
     * Set before launching so the resume that follows the system dialog does not ask again; it is
     * not saved in the bundle, so a recreated fragment may ask once more.
     */
    private var permissionRequested = false

    private val hasCameraPermission: Boolean
        get() = PermissionHelper.hasPermission(
            requireContext(),
            Manifest.permission.CAMERA
        )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ComposeView(requireContext()).apply {
            consumeWindowInsets = false
            setContent {
                QrScannerScreen(
                    this@QrScannerContainerFragment,
                    viewModel
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Read once so the request check and the dispatched event see the same value.
        val hasPermission = hasCameraPermission
        if (!hasPermission && !permissionRequested) {
            permissionRequested = true
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }
        // Sent even right after a request is launched, so the view model first gets false and then
        // the real answer from the callback.
        viewModel.dispatch(ScannerEvent.OnResume(hasPermission))
    }

    companion object {
        fun newInstance() = QrScannerContainerFragment()
    }
}
