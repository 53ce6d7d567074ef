package vehicle.photo

import androidx.lifecycle.ViewModelProvider
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import map.openMap
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.feature_vehicle_photo.impl.presentation.PhotoEvent
import ru.altavan.feature_vehicle_photo.impl.presentation.PhotoUploadService
import ru.altavan.feature_vehicle_photo.impl.presentation.VehiclePhotoContainerFragment
import ru.altavan.feature_vehicle_photo.impl.presentation.VehiclePhotoViewModel
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.startRide
import testsupport.tapRideEnd
import testsupport.tapTagged
import testsupport.until
import testsupport.untilFound

/**
 * Job: the parked vehicle's photo reaches the ride's order. A ride ended from the main screen as a rider ends it (the
 * ride's end button, the rent-end sheet's photo button, which closes the order) opens the photo screen; a photo the
 * camera saved (a JPEG the test writes, handed over as the capture's callback hands it; Robolectric has no camera) and
 * the screen's done start the app's PhotoUploadService for the order, which the test runs as the system would: it sends
 * the photo to the order at the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoUploadTest {

    private val phone = "+79005551466"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun aPhotoTakenAtTheRideEndIsSentToItsOrder() {
        signedIn.user.startRide()
        val step = Duration.ofMillis(20)
        val main = openMap(step).first
        val activity = main.requireActivity()
        tapRideEnd(main, step)
        tapTagged(activity.window.decorView, "RentEndSheetGoToPhotoButton", step)
        val screen = untilFound("the photo screen", { activity.supportFragmentManager.fragments }, step) {
            activity.supportFragmentManager.fragments.filterIsInstance<VehiclePhotoContainerFragment>().singleOrNull()?.takeIf { it.isResumed }
        }
        val photos = ViewModelProvider(screen.viewModelStore, object : ViewModelProvider.Factory {})[VehiclePhotoViewModel::class.java]
        val taken = File(activity.cacheDir, "parked.jpg").also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        photos.onEvent(PhotoEvent.OnImageSaved(taken.path))
        until("the photo on the screen", { photos.uiState.value }, step) { photos.uiState.value.isDoneButtonVisible }
        photos.onEvent(PhotoEvent.OnDoneClicked)

        val upload = untilFound("the upload started", step = step) {
            generateSequence { shadowOf(activity.application).nextStartedService }.firstOrNull { it.component?.className == PhotoUploadService::class.java.name }
        }
        Robolectric.buildService(PhotoUploadService::class.java, upload).create().startCommand(0, 1)
        val ride = GatewayStubServer.state.account(phone).rides.single()
        until("the photo at the stand-in", { ride.photos }, step) { ride.photos.isNotEmpty() }
        assertTrue(ride.photos.single(), ride.photos.single().startsWith("""{"orderId":"${ride.id}","imgDataBase64":""""))
    }
}
