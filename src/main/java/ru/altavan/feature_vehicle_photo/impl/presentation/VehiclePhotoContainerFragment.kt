/*
 * Hosts the vehicle photo capture screen. A factory packs trip, order and transport data into
 * arguments, and lazy properties read them back as Koin parameters for the view model that the
 * Compose screen uses. On every resume the fragment reports the camera-permission state and asks
 * for missing permissions: camera first, then storage on older Android versions.
 */
package ru.altavan.feature_vehicle_photo.impl.presentation

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.datetime.PermissionHelper
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.core_android.api.component.BaseFragment
import vehicle.photo.view.VehiclePhotoCaptureScreen

class VehiclePhotoContainerFragment : BaseFragment() {

    companion object {
        /**
         * Separate request codes used with the camera and storage permission requests below.
         */
        private const val USE_CAMERA = 3332
        private const val WRITE_EXTERNAL = 3334
        private const val READ_EXTERNAL = 3335

        private const val IS_FREE_TRIP = "IS_FREE_TRIP"
        private const val ORDER_ID_KEY = "ORDER_ID_KEY"
        private const val TRANSPORT_TYPE_KEY = "TRANSPORT_TYPE_KEY"
        private const val TRANSPORT_NUMBER_KEY = "TRANSPORT_NUMBER_KEY"
        private const val DISTANCE_KEY = "DISTANCE_KEY"

        /**
         * Stores the inputs in the fragment arguments so they survive fragment recreation;
         * transportNumber may be null and is then read back as an empty string.
         */
        fun newInstance(
            isTripFree: Boolean,
            orderId: String,
            transportType: TransportType,
            transportNumber: String?,
            distance: String,
        ): VehiclePhotoContainerFragment {
            val fragment = VehiclePhotoContainerFragment()
            fragment.arguments = Bundle().apply {
                putBoolean(IS_FREE_TRIP, isTripFree)
                putString(ORDER_ID_KEY, orderId)
                putParcelable(TRANSPORT_TYPE_KEY, transportType)
                putString(TRANSPORT_NUMBER_KEY, transportNumber)
                putString(DISTANCE_KEY, distance)
            }
            return fragment
        }
    }

    // Required arguments fail with the key as the message when absent or of another type.
    private val isFreeTrip: Boolean by lazy {
        requireNotNull(arguments?.get(IS_FREE_TRIP) as? Boolean) { IS_FREE_TRIP }
    }
    private val orderId: String by lazy {
        requireNotNull(arguments?.get(ORDER_ID_KEY) as? String) { ORDER_ID_KEY }
    }
    private val transportType: TransportType by lazy {
        requireNotNull(arguments?.get(TRANSPORT_TYPE_KEY) as? TransportType) { TRANSPORT_TYPE_KEY }
    }
    /**
     * Optional arguments become "" when missing or null, e.g. newInstance(..., transportNumber =
     * null, ...) gives transportNumber == "".
     */
    private val transportNumber: String by lazy {
        arguments?.get(TRANSPORT_NUMBER_KEY) as? String ?: ""
    }
    private val distance: String by lazy {
        arguments?.get(DISTANCE_KEY) as? String ?: ""
    }

    /**
     * Created on first use, which reads every argument property, so a missing required argument
     * throws at that moment.
     */
    private val viewModel: VehiclePhotoViewModel by viewModel { buildViewModelParams() }

    /**
     * The values are positional and must stay in this order to match how the view model definition
     * takes them.
     */
    private fun buildViewModelParams() = parametersOf(
        isFreeTrip,
        orderId,
        transportType,
        transportNumber,
        distance,
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                VehiclePhotoCaptureScreen(
                    ownerFragment = this@VehiclePhotoContainerFragment,
                    viewModel = viewModel
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        with(PermissionHelper) {
            val isPermissionGranted = hasPermission(requireContext(), Manifest.permission.CAMERA)
            // The grant state is reported before any request, so the view model sees a denial on
            // every resume while the camera is not allowed.
            viewModel.onEvent(PhotoEvent.OnResume(isPermissionGranted))
            if (!isPermissionGranted) {
                requestPermission(this@VehiclePhotoContainerFragment, Manifest.permission.CAMERA, USE_CAMERA)
                // Returning here leaves the storage checks for a later resume that finds the
                // camera granted.
                return
            }
            // Storage permissions are checked only on API 29 and below; if both are missing, both
            // are requested in the same pass.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                if (!hasPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermission(this@VehiclePhotoContainerFragment, Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXTERNAL)
                }
                if (!hasPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermission(this@VehiclePhotoContainerFragment, Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL)
                }
            }
        }
    }
}
