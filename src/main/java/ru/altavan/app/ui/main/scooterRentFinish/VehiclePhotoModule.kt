/*
 * Builds a Koin module that wires the photo-capture screen's helpers, router, view and presenter
 * to one activity. Each binding is a single, so every get here returns one shared instance, and
 * the OrderingRepository must come from another module.
 */
package ru.altavan.app.ui.main.scooterRentFinish

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import org.koin.dsl.module
import ru.altavan.app.R
import ru.altavan.app.data.repository.ordering.OrderingRepository
import ru.altavan.app.helper.CameraHelper
import ru.altavan.app.helper.PermissionHelper
import ru.altavan.app.ui.base.BaseActivity

class VehiclePhotoModule(activity: BaseActivity) {

    val module = module {

        single { PermissionHelper(activity as AppCompatActivity) }

        single { CameraHelper(activity as AppCompatActivity) }

        single<VehiclePhotoContract.Router> { VehiclePhotoRouterImpl(activity as AppCompatActivity) }

        // The container lookup runs when the view is first requested, so the activity's layout
        // must be set by then.
        single<VehiclePhotoContract.View> { activity.findViewById<ConstraintLayout>(R.id.photoCaptureContainer).let { VehiclePhotoView(it) } }

        single<VehiclePhotoContract.Presenter> {
            VehiclePhotoCapturePresenter(
                get<VehiclePhotoContract.View>(),
                get<VehiclePhotoContract.Router>(),
                get<PermissionHelper>(),
                get<CameraHelper>(),
                get<OrderingRepository>(),
                activity.lifecycleScope
            )
        }
    }
}
