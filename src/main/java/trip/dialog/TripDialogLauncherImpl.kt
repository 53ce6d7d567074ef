/*
 * Builds a VehiclePhotoContainerFragment from the trip details and adds it to the container whose
 * id is configurationRepository.percentage.
 */
package trip.dialog

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_vehicle_photo.impl.presentation.VehiclePhotoContainerFragment

/** Opens the photo of the parked vehicle in the app's fragment container (FlagrSettings.percentage). */
class TripDialogLauncherImpl(
    private val configurationRepository: FlagrSettings,
) : TripDialogLauncher {

    override fun showTripDialog(
        fragmentManager: FragmentManager,
        isTripFree: Boolean,
        orderId: String,
        transportType: TransportType,
        transportNumber: String?,
        distance: String
    ) {
        // The transaction is committed without addToBackStack, so the back stack gets no entry
        // that undoes this add.
        fragmentManager.beginTransaction()
            .add(
                configurationRepository.percentage,
                VehiclePhotoContainerFragment.newInstance(isTripFree, orderId, transportType, transportNumber, distance)
            ).commit()
    }
}
