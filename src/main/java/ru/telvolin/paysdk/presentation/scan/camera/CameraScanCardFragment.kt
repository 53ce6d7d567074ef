/*
 * Shows the camera page of card scanning. On each resume it either asks for the CAMERA permission
 * or reuses the last answer. A granted permission starts recognition into the preview and shows
 * the camera controls. A denied one shows the permission group with a button that opens the app's
 * system settings. Recognition stops in onPause. The permission launcher is registered on the
 * activity's result registry and unregistered in onDestroyView.
 */
package ru.telvolin.paysdk.presentation.scan.camera

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.extensions.setThrottledClickListener
import res.LayoutIds
import res.ViewIds
import ru.telvolin.cameracardreader.MTSCameraCardReader
import ru.telvolin.cameracardreader.MTSCameraCardReaderCallback
import ru.telvolin.cameracardreader.MTSCameraCardReaderView
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.presentation.base.PaySdkBaseFragment
import ru.telvolin.paysdkuikit.granat.button.MtsPaySdkUiKitButton
import app.scancard.ScanCardCallback
import app.scancard.ScanCardFactoryProvider
import app.scancard.ScanCardViewModel
import app.payment.model4.ScreenMode

class CameraScanCardFragment : PaySdkBaseFragment(LayoutIds.cameraScanCard) {

    companion object {
        @JvmStatic
        fun newInstance(): Fragment = CameraScanCardFragment()
    }

    private lateinit var viewModel: ScanCardCallback

    /**
     * Flipped on every torch tap, after the reader has been switched to the opposite of its
     * current value.
     */
    private var torchEnabled = false
    /**
     * Kept so that onDestroyView can unregister it. It is null until the first permission request.
     */
    private var permissionLauncher: ActivityResultLauncher<String>? = null
    private val cardReader: MTSCameraCardReader = MTSCameraCardReader()
    /**
     * The callback overrides no members. It is handed to startRecognition.
     */
    private val cardReaderCallback = object : MTSCameraCardReaderCallback {}

    private lateinit var buttonTorch: MtsPaySdkUiKitButton
    private lateinit var buttonBack: MtsPaySdkUiKitButton
    private lateinit var buttonSettings: MtsPaySdkUiKitButton
    private lateinit var cameraPreview: MTSCameraCardReaderView
    private lateinit var cameraGroup: Group
    private lateinit var cameraPermissionGroup: Group

    /**
     * Null means the answer is unknown and the permission will be requested on the next resume.
     * True or false is the last answer, and it is reused without asking again.
     */
    private var permissionResult: Boolean? = null

    override fun setupTitle() {
        // no title to set up
    }

    private fun bindButtons() {
        buttonSettings.setThrottledClickListener { openAppSettings() }
        // The back button reports completion by calling onScanned on the view model, not by
        // handling navigation itself.
        buttonBack.setThrottledClickListener { viewModel.onScanned() }
        buttonTorch.setThrottledClickListener {
            if (torchEnabled) cardReader.torchOFF()
            else cardReader.torchON()
            torchEnabled = !torchEnabled
        }
    }

    private fun openAppSettings() {
        // Clearing the cached answer makes the next onResume request the permission again. This
        // way a change made in settings is picked up on return.
        permissionResult = null
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:${requireActivity().packageName}")
        ).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            // Without FLAG_ACTIVITY_NEW_TASK, settings would open in the current task. With it,
            // settings opens in a task of its own.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }

    /**
     * Each call registers under the same key on the activity's registry, stores the launcher and
     * launches at once. The result is cached in permissionResult and applied to the views.
     */
    private fun requestCameraPermission() = requireActivity()
        .activityResultRegistry
        .register("PERMISSION_CAMERA_KEY", ActivityResultContracts.RequestPermission()) {
            permissionResult = it
            updatePermissionState(it)
        }.also { permissionLauncher = it }.launch(Manifest.permission.CAMERA)

    private fun updatePermissionState(isGranted: Boolean) {
        if (isGranted) {
            // Recognition is tied to viewLifecycleOwner. It is started again on every resume once
            // permission is granted.
            cardReader.startRecognition(viewLifecycleOwner, cardReaderCallback, cameraPreview)
            cameraPermissionGroup.visibility = View.GONE
            cameraGroup.visibility = View.VISIBLE
        } else {
            cameraPermissionGroup.visibility = View.VISIBLE
            cameraGroup.visibility = View.GONE
        }
    }

    override fun getHeightMode(): ScreenMode {
        return PaySdk.getScreenMode().takeIf { it == ScreenMode.FULL_SCREEN }
            ?: ScreenMode.TOP
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(
            this,
            ScanCardFactoryProvider.createFactory()
        ).get(ScanCardViewModel::class.java)
        lifecycle.addObserver(viewModel as ScanCardViewModel)
    }

    override fun onPause() {
        // Recognition is stopped before super.onPause, so the camera does not keep running while
        // the fragment is paused.
        cardReader.stopRecognition()
        super.onPause()
    }

    override fun onDestroyView() {
        // The safe call covers the case where requestCameraPermission never ran.
        permissionLauncher?.unregister()
        permissionLauncher = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        val isPermissionResultExented = permissionResult
        // For example, the first resume finds null and requests the permission. A true result is
        // cached. A later pause and resume then call updatePermissionState(true) directly,
        // restarting recognition without a dialog.
        if (isPermissionResultExented != null) updatePermissionState(isPermissionResultExented)
        else requestCameraPermission()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cameraPreview = view.findViewById(ViewIds.cameraPreview)
        cameraGroup = view.findViewById(ViewIds.cameraGroup)
        cameraPermissionGroup = view.findViewById(ViewIds.cameraPermissionGroup)
        buttonSettings = view.findViewById(ViewIds.buttonSettings)
        buttonTorch = view.findViewById(ViewIds.buttonTorch)
        buttonBack = view.findViewById(ViewIds.buttonBack)
        // Listeners are bound only after every button and group has been looked up, since the
        // click handlers use them.
        bindButtons()
    }
}
