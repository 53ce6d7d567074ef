/*
 * Declares a Koin module that provides an ImageLoader, a TripDialogLauncher and a
 * VehiclePhotoViewModel. Each one is registered as a factory, so every request builds a new
 * instance.
 */
package vehicle.photo.di

import app.datetime.ImageLoader
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_vehicle_photo.impl.presentation.VehiclePhotoViewModel
import trip.dialog.TripDialogLauncher
import trip.dialog.TripDialogLauncherImpl

internal class VehiclePhotoModule {
    val module = module {
        // Scales and turns the photos for the screen and for PhotoUploadService.
        factory { ImageLoader(androidApplication()) }
        factory<TripDialogLauncher> {
            // TripDialogLauncherImpl's only argument is resolved from the Koin graph by type.
            TripDialogLauncherImpl(get())
        }
        // Callers must pass these five parameters in exactly this order. The remaining eight
        // constructor arguments are resolved from Koin by type.
        factory { (freeDuration: Boolean, orderId: String, transportType: TransportType, transportNumber: String, distance: String) ->
            VehiclePhotoViewModel(
                freeDuration,
                orderId,
                transportType,
                transportNumber,
                distance,
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }
    }
}
