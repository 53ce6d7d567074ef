/*
 * Drives a screen where the user photographs a vehicle for an order, then either moves on to a
 * rating step or closes the screen. The view sends UI events to onEvent. Each handler launches a
 * coroutine in viewModelScope that copies the immutable VehiclePhotoState and emits
 * VehiclePhotoAction side effects, such as capture, toast, upload and navigation, for the view to
 * carry out. The list of taken photos, held as path and bitmap pairs, is shared by the shoot, save
 * and delete handlers. The shoot button is disabled from the capture request until the view
 * reports a saved image or a capture error.
 */
package ru.altavan.feature_vehicle_photo.impl.presentation

import analytics.AnalyticsLogger
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.viewModelScope
import app.datastore.AppDataStore
import app.datetime.ImageLoader
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import location.GeoLocationProvider
import app.mvi.BaseViewModel
import order.api.OrderApi
import app.resources2.ResourceIds
import app.result2.Result2
import app.result2.getOrNull
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.CapturePhotoParkingWarningConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.feature_rent_rate.api.AvailableUserProblemsMapper
import ru.altavan.feature_rent_rate.api.CyroVoArgument
import app.vehiclephoto.VehiclePhotoState

/**
 * The order fields passed in here are not used by the view model itself; they are only forwarded
 * to CyroVoArgument when the rating step is opened.
 */
internal class VehiclePhotoViewModel(
    private val isTripFree: Boolean,
    private val orderId: String,
    private val transportType: TransportType,
    private val transportNumber: String?,
    private val distance: String,
    private val dataStoreRepository: AppDataStore,
    private val orderingRepository: OrderApi,
    private val analyticsLogger: AnalyticsLogger,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val profileRepository: ProfileRepository,
    private val geoLocationInteractor: GeoLocationProvider,
    private val imageUtil: ImageLoader,
    private val logger: Logger,
) : BaseViewModel<VehiclePhotoState, VehiclePhotoAction, PhotoEvent>(
    VehiclePhotoState(),
) {

    override fun onEvent(event: PhotoEvent) {
        when (event) {
            is PhotoEvent.OnResume -> onResume(event.hasCameraPermission)
            PhotoEvent.OnBackPressed -> onBackPressed()
            PhotoEvent.OnFlashClicked -> onFlashClicked()
            is PhotoEvent.OnImageSaved -> onSavedImage(event.path)
            is PhotoEvent.OnDeleteClicked -> onDeleteClicked(event.bitmap)
            PhotoEvent.OnShootClicked -> onShootClicked()
            PhotoEvent.OnDoneClicked -> onDoneClicked()
            PhotoEvent.OnCloseButtonClicked -> onCloseButtonClicked()
            PhotoEvent.OnSettingsClick -> onSettingsClick()
            // Skip follows the same path as Done, so it still emits an upload action, possibly
            // with an empty photo list.
            PhotoEvent.OnSkipClick -> onDoneClicked()
            is PhotoEvent.OnCaptureError -> onCaptureError()
            PhotoEvent.OnCameraInitSuccess -> onCameraInitSuccess()
            is PhotoEvent.OnCameraInitError -> onCameraInitError(event.exception)
        }
    }

    /**
     * Returns null without a lookup when camera permission is missing or the remote flag is
     * disabled. A failed profile request also yields null, through getOrNull.
     */
    private suspend fun loadParkingWarning(hasCameraPermission: Boolean): String? {
        if (!hasCameraPermission) {
            return null
        }

        val config = flagrConfigRepository.getFlagrConfig(
            CapturePhotoParkingWarningConfig::class.java,
        )
        if (!config.isEnabled) {
            return null
        }

        val locationPointDto = geoLocationInteractor.getGeoLocation()
        // If no location is available, the warning request still runs, with an empty place code.
        val originPlaceCoordinates = locationPointDto?.placeCode.orEmpty()

        return profileRepository.getParkingWarning(originPlaceCoordinates).getOrNull()?.text
    }

    private suspend fun isTakePhotoSkippable(): Boolean {
        // A missing toggle counts as disabled, so the close button stays hidden unless the toggle
        // exists and is enabled.
        return dataStoreRepository.getTestToggle("isTakePhotoCanBeSkipped")?.enabled ?: false
    }

    private fun onCaptureError() {
        viewModelScope.launch {
            // This re-enables the shoot button that onShootClicked disabled, so the user can
            // retry.
            updateState { copy(isShootButtonActive = true) }
        }
    }

    private fun onCloseButtonClicked() {
        checkAvailableProblems()
    }

    private fun onDeleteClicked(bitmap: Bitmap) {
        viewModelScope.launch {
            emitSideEffect(VehiclePhotoAction.HideToast)
            delay(300)
            val updatedPhotos = currentState.takenImagesBitmaps.toMutableList().apply {
                // Removes the first pair whose bitmap equals the given one. If none matches, find
                // returns null and the list stays unchanged.
                remove(find { it.second == bitmap })
            }
            // The Done button is hidden when the last photo is removed, but it is only shown again
            // by a successful save in onSavedImage.
            if (updatedPhotos.isEmpty()) updateState { copy(isDoneButtonVisible = false) }
            updateState { copy(takenImagesBitmaps = updatedPhotos.toList()) }
        }
    }

    private fun onDoneClicked() {
        viewModelScope.launch {
            // Only file paths are uploaded; the scaled bitmaps are kept just for display and
            // deletion.
            val photos = currentState.takenImagesBitmaps.map { it.first }
            emitSideEffect(VehiclePhotoAction.UploadPhotos(orderId, photos))
            // Navigation is started right after the upload action is emitted and does not wait for
            // any upload result.
            checkAvailableProblems()
        }
    }

    private fun onSavedImage(path: String) {
        viewModelScope.launch {
            emitSideEffect(VehiclePhotoAction.HideToast)
            // The button is re-enabled before decoding, so it becomes active again even if the
            // file cannot be decoded.
            updateState { copy(isShootButtonActive = true) }
            val updatedPhotos = currentState.takenImagesBitmaps.toMutableList()
            // decodeFile returns null for an unreadable file; then no photo is added and the Done
            // button and scroll are left unchanged.
            BitmapFactory.decodeFile(path)?.let { bitmap ->
                val scaledBitmap = imageUtil.scaleAndRotate(
                    bitmap,
                    MAX_WIDTH,
                    path,
                )
                updatedPhotos.add(path to scaledBitmap)
                updateState { copy(takenImagesBitmaps = updatedPhotos.toList(), isDoneButtonVisible = true) }
                emitSideEffect(VehiclePhotoAction.ScrollToLastPhoto)
            }
        }
    }

    private fun onCameraInitError(exception: Exception) {
        viewModelScope.launch {
            logger
                .createWarnLog("Failed to initialize a camera.", exception)
                .withAction("camera_init_error")
                .withType(FEATURE)
                .send()
        }
    }

    private fun onCameraInitSuccess() {
        viewModelScope.launch {
            logger
                .createInfoLog("Camera was successfully initialized.")
                .withAction("camera_init_success")
                .withType(FEATURE)
                .send()
        }
    }

    private fun onResume(hasCameraPermission: Boolean) {
        viewModelScope.launch {
            analyticsLogger.logEvent("shown_screen_complete_ride_photo")
            val isTakePhotoSkippable = isTakePhotoSkippable()
            // A warning that has already been loaded is reused. A null result is fetched again on
            // every resume, so it can appear once permission is granted, for example after
            // returning from settings.
            val parkingWarning = currentState.parkingWarningText ?: loadParkingWarning(hasCameraPermission)
            updateState {
                copy(
                    isCloseButtonShown = isTakePhotoSkippable,
                    hasCameraPermission = hasCameraPermission,
                    parkingWarningText = parkingWarning,
                )
            }
        }
    }

    private fun onSettingsClick() {
        viewModelScope.launch {
            emitSideEffect(VehiclePhotoAction.ToSettings)
        }
    }

    private fun onShootClicked() {
        viewModelScope.launch {
            // With 4 photos, a capture is requested and the button is disabled. With 5, a limit
            // toast is shown and the button stays active.
            if (currentState.takenImagesBitmaps.size < MAX_PHOTO_COUNT) {
                updateState { copy(isShootButtonActive = false) }
                emitSideEffect(VehiclePhotoAction.CaptureImage)
            } else {
                updateState { copy(isShootButtonActive = true) }
                emitSideEffect(VehiclePhotoAction.ShowToast(ResourceIds.photoLimitReachedMessage))
            }
        }
    }

    private fun onBackPressed() {
        viewModelScope.launch {
            emitSideEffect(VehiclePhotoAction.ShowToast(ResourceIds.backPressedMessage))
        }
    }

    // Opens the rent rate screen when the user problems are loaded, otherwise closes the screen.
    private fun checkAvailableProblems() {
        viewModelScope.launch {
            // Any result other than Result2.Success is treated like missing data, so the screen
            // simply closes.
            val availableUserProblems =
                (orderingRepository.getAvailableUserProblems() as? Result2.Success)?.data

            if (availableUserProblems != null) {
                emitSideEffect(
                        VehiclePhotoAction.ShowCyroVo(
                        CyroVoArgument(
                            isTripFree = isTripFree,
                            orderId = orderId,
                            transportType = transportType,
                            transportNumber = transportNumber,
                            distance = distance,
                            avaliableUserProblemsDomain = AvailableUserProblemsMapper.toDomain(availableUserProblems),
                        )
                    ),
                )
            } else {
                emitSideEffect(VehiclePhotoAction.CloseScreen)
            }
        }
    }

    private fun onFlashClicked() {
        viewModelScope.launch {
            updateState { copy(isFlashing = !isFlashing) }
        }
    }

    companion object {
        /**
         * MAX_WIDTH is passed to imageUtil.scaleAndRotate for each saved photo, and FEATURE tags
         * both camera-init log entries.
         */
        private const val MAX_PHOTO_COUNT = 5
        private const val MAX_WIDTH = 1080f
        private const val FEATURE = "vehicle_photo"
    }
}
