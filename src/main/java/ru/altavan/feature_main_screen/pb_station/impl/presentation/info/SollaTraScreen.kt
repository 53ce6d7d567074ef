/*
 * Binds the station info view model to Compose by rendering its state and turning each one-off
 * effect it emits into an Android action. Dialogs, sheets and the gallery open through routers
 * that default to Koin injection and use the host activity's fragment manager. Map, clipboard and
 * toast effects go through the hosting fragment instead. User input flows back only as events
 * passed to handleEvent.
 */
package ru.altavan.feature_main_screen.pb_station.impl.presentation.info

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cardSelect.CardSelectRouter
import app.counteroffer.dialog.DialogLauncher
import ui.gallery.ImageGalleryOpener
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import app.resources2.ResourceIds
import app.resources2.ToastMessage
import app.resources2.createFragmentToast as createToast
import app.resources2.showRequestErrorToast
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.feature_image_gallery.api.ImageGalleryArgument
import stationsheet.SollaTraSheetRouter
import sollatra.view.SollaTraView
import app.station2.TariffListComponent

@Composable
fun SollaTraScreen(
    viewModel: SollaTraInfoViewModel,
    fragment: Fragment,
    sollaTraSheetRouter: SollaTraSheetRouter = koinInject<SollaTraSheetRouter>(),
    qrScannerRouter: DialogLauncher = koinInject<DialogLauncher>(),
    imageGalleryRouter: ImageGalleryOpener = koinInject<ImageGalleryOpener>(),
    cardSelectRouter: CardSelectRouter = koinInject<CardSelectRouter>(),
    tariffListComponent: TariffListComponent = koinInject<TariffListComponent>()
) {
    // The cast requires the composition to be hosted directly by a FragmentActivity; any other
    // context makes it throw a ClassCastException.
    val activity = LocalContext.current as FragmentActivity
    val viewModelState = viewModel.collectAsState()
    // This scope is tied to the composition, so work launched here is cancelled once the screen
    // leaves it.
    val scope = rememberCoroutineScope()
    viewModel.collectSideEffect { effect ->
        when (effect) {
            SollaTraInfoEffect.NavigateToQrScanner -> qrScannerRouter.showDialogWithScan(activity.supportFragmentManager, true)
            is SollaTraInfoEffect.ShowError -> activity.showRequestErrorToast(effect.error)
            is SollaTraInfoEffect.OpenImageView -> {
                // The gallery title joins the localized prefix and the effect's description with
                // one space, such as "<prefix> Station 5".
                imageGalleryRouter.open(
                    activity.supportFragmentManager, ImageGalleryArgument(
                        effect.imgUrls,
                        effect.currentIndex,
                        "${activity.resources.getString(ResourceIds.gallery_description_prefix)} ${effect.description}"
                    )
                )
            }
            is SollaTraInfoEffect.OpenTimetable -> sollaTraSheetRouter.showTimetable(
                activity.supportFragmentManager,
                effect.timetable
            )
            // Opening the card sheet runs in the composition scope rather than directly in the
            // effect handler.
            SollaTraInfoEffect.ShowCardSelectSheet -> scope.launch {
                cardSelectRouter.open(
                    fragment.requireActivity(), CardSelectSheetArgument(
                        true,
                        entryPoint = "pb_station_sheet"
                    )
                )
            }
            is SollaTraInfoEffect.ShowOfferScreen -> sollaTraSheetRouter.showOffer(
                activity.supportFragmentManager,
                effect.offer,
                effect.sollaTraId
            )
            is SollaTraInfoEffect.OpenMapCoordinates -> try {
                // For lat 55.75 and lng 37.61 the URI becomes geo:55.75,37.61?z=16&q=55.75,37.61,
                // which centres a map at zoom 16 with a pin on the same point.
                val geoIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("geo:${effect.lat},${effect.lng}?z=16&q=${effect.lat},${effect.lng}")
                )
                // startActivity throws ActivityNotFoundException when no installed app handles geo
                // URIs, which falls through to the grey error toast.
                fragment.startActivity(geoIntent)
            } catch (e: Exception) {
                fragment.createToast(
                    toastMessage = ToastMessage.Grey(fragment.getString(ResourceIds.map_open_error)),
                    paddingTop = 40.dp.value
                )
            }
            is SollaTraInfoEffect.CopyNameAndAddress -> runCatching {
                // runCatching swallows any failure here, so if the clipboard write fails no toast
                // appears and nothing reaches the view model.
                val clipboard: ClipboardManager =
                    fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip label is empty and the text is the name and address joined by a comma
                // and a space.
                val clip = ClipData.newPlainText("", "${effect.name}, ${effect.address}")
                clipboard.setPrimaryClip(clip)
                fragment.createToast(
                    toastMessage = ToastMessage.Grey(fragment.getString(ResourceIds.address_copied)),
                    paddingTop = 40.dp.value
                )
            }
        }
    }
    // Each recomposition reads the latest collected state, and tariff rendering is delegated to
    // the injected component.
    SollaTraView(
        state = viewModelState.value,
        basePbTariffsComponent = tariffListComponent,
        onEvent = viewModel::handleEvent
    )
}
