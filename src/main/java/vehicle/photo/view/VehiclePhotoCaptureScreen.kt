/*
 * Renders the vehicle photo flow from the view model's state and carries out the one-off actions
 * the view model emits. State picks the camera view or the no-permission view and sets the flash
 * mode. Back presses, user input and capture results all go back to the view model as PhotoEvents
 * through onEvent. Actions run against the owning fragment: they start the upload service, show or
 * remove a toast, open the rating and remove the fragment, scroll the thumbnail list, take a
 * picture, or open settings.
 */
package vehicle.photo.view

import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.camera.core.ImageCapture
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.resources2.ToastMessage
import app.resources2.showToast
import app.system.openAppSettings
import cyrovo.navigation.CyroVoNavigator
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import ru.altavan.feature_vehicle_photo.impl.presentation.PhotoEvent
import ru.altavan.feature_vehicle_photo.impl.presentation.PhotoUploadService
import ru.altavan.feature_vehicle_photo.impl.presentation.VehiclePhotoAction
import ru.altavan.feature_vehicle_photo.impl.presentation.VehiclePhotoViewModel

/**
 * The photo of the parked vehicle, as VehiclePhotoContainerFragment shows it: the camera while the
 * permission is granted, else the no-permission view; the view model's actions capture, upload
 * (PhotoUploadService), toast, open the ride rating or close the screen.
 */
@Composable
internal fun VehiclePhotoCaptureScreen(
    ownerFragment: Fragment,
    viewModel: VehiclePhotoViewModel,
    cyroVoNavigator: CyroVoNavigator = koinInject(),
) {
    val state by viewModel.collectAsState()
    // One ImageCapture is kept for the life of the composition. The flash setting and CaptureImage
    // therefore act on the same instance that is passed to the camera view.
    val imageCapture = remember { ImageCapture.Builder().build() }
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // A one-slot array holds the last toast view, so HideToast, which arrives as a later action,
    // can find it and remove it.
    val toast = remember { arrayOfNulls<View>(1) }
    // The callback is remembered per view model, so the one passed down stays the same object
    // across recompositions.
    val onEvent: (PhotoEvent) -> Unit = remember(viewModel) { viewModel::onEvent }

    // This reruns only when isFlashing changes, and it sets the flash mode used by the next
    // capture.
    LaunchedEffect(state.isFlashing) {
        imageCapture.flashMode = if (state.isFlashing) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF
    }
    BackHandler { onEvent(PhotoEvent.OnBackPressed) }

    if (state.hasCameraPermission) {
        VehiclePhotoCaptureView(state = state, imageCapture = imageCapture, listState = listState, onEvent = onEvent)
    } else {
        VehiclePhotoNoCameraPermissionView(onEvent = onEvent)
    }

    viewModel.collectSideEffect { action ->
        val context = ownerFragment.requireContext()
        // The context is read per action with requireContext, which throws if the fragment is no
        // longer attached when an action arrives.
        when (action) {
            is VehiclePhotoAction.UploadPhotos -> ContextCompat.startForegroundService(
                context,
                PhotoUploadService.createIntent(context, action.orderId, action.photosFilePaths)
            )
            is VehiclePhotoAction.ShowToast ->
                toast[0] = ownerFragment.showToast(ToastMessage.Grey(context.getString(action.toastMessageId)))
            // Removes the toast from whatever parent holds it. Nothing happens if no toast was
            // shown or the toast is already detached.
            VehiclePhotoAction.HideToast -> toast[0]?.let { (it.parent as? ViewGroup)?.removeView(it) }
            // The rating opens over the map and the photo screen goes.
            is VehiclePhotoAction.ShowCyroVo -> {
                cyroVoNavigator.showCyroVo(ownerFragment.requireActivity().supportFragmentManager, action.argument)
                // The rating goes through the activity's fragment manager, while this fragment is
                // removed through its parent's manager.
                ownerFragment.parentFragmentManager.beginTransaction().remove(ownerFragment).commit()
            }
            VehiclePhotoAction.ScrollToLastPhoto -> scope.launch {
                // The list scrolls to the last thumbnail, so for 3 images it goes to index 2. With
                // no images, size - 1 is -1, which coerceAtLeast raises to 0.
                listState.animateScrollToItem((state.takenImagesBitmaps.size - 1).coerceAtLeast(0))
            }
            // The capture results come back as events, so the view model decides what a saved
            // image or an error leads to.
            VehiclePhotoAction.CaptureImage -> imageCapture.takePhoto(
                context,
                onImageSaved = { onEvent(PhotoEvent.OnImageSaved(it)) },
                onError = { onEvent(PhotoEvent.OnCaptureError(it)) },
            )
            VehiclePhotoAction.CloseScreen ->
                ownerFragment.parentFragmentManager.beginTransaction().remove(ownerFragment).commit()
            VehiclePhotoAction.ToSettings -> openAppSettings(ownerFragment.requireActivity())
        }
    }
}
