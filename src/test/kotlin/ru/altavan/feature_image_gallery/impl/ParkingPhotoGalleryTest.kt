/*
 * Adds two photo paths to a parking at the gateway, opens that parking's sheet through the parking
 * navigator, and reaches the sheet's and the gallery's view models through their ViewModelStores.
 * A photo click must open the gallery fragment with the photo's index in its arguments and the
 * same URL list in its state. The back event must remove the gallery and leave the same sheet
 * fragment under its tag.
 */
package ru.altavan.feature_image_gallery.impl

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.sheet3.DradaBexEvent
import app.sheet3.DradaBexViewModel
import configuration.api.FlagrSettings
import image.gallery.ImageGalleryEvent
import image.gallery.PhotoGallery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import parking.sheet.DradaBexNavigator
import ru.altavan.feature_image_gallery.api.ImageGalleryArgument
import ru.altavan.feature_main_screen.parking_sheet.impl.entity.Tab
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/**
 * Job: view photos full screen. A parking's sheet (as the main screen opens it) shows the parking's photos from the
 * gateway (relative to the files' address); a tapped photo opens the gallery at that photo in the screen container, and its back button closes it.
 */
@RunWith(RobolectricTestRunner::class)
class ParkingPhotoGalleryTest {

    @get:Rule
    val signedIn = SignedIn("+79005551478")

    @Test
    fun aParkingPhotoOpensTheGalleryAtItWhoseBackClosesIt() {
        val photos = listOf("parkings/p-moscow-1/1.jpg", "parkings/p-moscow-1/2.jpg")
        // single requires exactly one parking with this id in the gateway's state.
        GatewayStubServer.state.parkings.single { it.id == "p-moscow-1" }.photos += photos
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        val fragments = activity.supportFragmentManager
        // The sheet is added into android.R.id.content under the tag that findFragmentByTag looks
        // up below.
        GlobalContext.get().get<DradaBexNavigator>().showDradaBex(fragments, android.R.id.content, "p-moscow-1", 55.7575, 37.6130, false)
        // Runs the navigator's pending transaction now, so the sheet can be found by tag right
        // away.
        fragments.executePendingTransactions()
        val sheet = fragments.findFragmentByTag("parking_sheet_tag")!!
        // Scans the store's keys for its DradaBexViewModel; finding none or several fails single.
        val parking = sheet.viewModelStore.keys().map { sheet.viewModelStore[it] }.filterIsInstance<DradaBexViewModel>().single()
        until("the parking's photos") { parking.uiState.value.tabs.any { it is Tab.Photos } }
        // The gateway names the photos relative to the files' address.
        val shown = parking.uiState.value.imageUrls
        // Each shown URL must end with its path, in order, so the second ends with
        // parkings/p-moscow-1/2.jpg; the size check keeps zip from passing a list of another
        // length.
        assertTrue("$shown", shown.size == 2 && shown.zip(photos).all { (url, path) -> url.endsWith(path) })

        // Clicking the second URL means the gallery must open at index 1.
        parking.onEvent(DradaBexEvent.OnPhotoClicked(shown[1]))
        val gallery = untilFound("the gallery", { fragments.fragments }) {
            fragments.fragments.filterIsInstance<ImageGalleryContainerFragment>().singleOrNull()?.takeIf { it.isResumed }
        }
        val model = gallery.viewModelStore.keys().map { gallery.viewModelStore[it] }.filterIsInstance<PhotoGallery>().single()
        // The gallery receives the full list, not only the photo that was clicked.
        until("the gallery's photos") { model.container.stateFlow.value.imgUrls == shown }
        assertEquals(1, gallery.requireArguments().getParcelable<ImageGalleryArgument>("image_gallery_argument_key")!!.currentIndex)

        model.onEvent(ImageGalleryEvent.BackEvent)
        until("the gallery closed", { fragments.fragments }) { fragments.fragments.none { it is ImageGalleryContainerFragment } }
        // The same instance must remain, so the sheet was neither removed nor recreated while the
        // gallery was shown.
        assertEquals(sheet, fragments.findFragmentByTag("parking_sheet_tag"))
    }
}
