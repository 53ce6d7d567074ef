/*
 * Builds the Koin module for the active-ride screen from its host fragment. The view is bound to
 * the fragment's vehicleRentRoot view, the router to its activity and child fragment manager, and
 * the presenter gets injected dependencies plus a new socket repository and the fragment's
 * lifecycle scope. Each entry is a single, so it is created once per module instance.
 */
package ru.altavan.app.ui.main.map.activeRide

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.altavan.app.R
import ru.altavan.app.data.repository.socket.SocketRepositoryImpl
import ru.altavan.app.di.CancelableCoroutineScope
import ru.altavan.app.mappers.TariffRentMapper

class ActiveRideModule(fragment: Fragment) {
    val module = module {
        single<ActiveRideContract.View> {
            // The view must already be inflated when this is resolved: a missing fragment view or
            // a missing vehicleRentRoot makes the !! below throw.
            val view = fragment.view?.findViewById<View>(R.id.vehicleRentRoot)
            ActiveRideView(view!!, fragment.lifecycleScope)
        }
        single<ActiveRideContract.Router> {
            ActiveRideRouterImpl(fragment.requireActivity() as AppCompatActivity, fragment.childFragmentManager)
        }
        single<ActiveRideContract.Presenter> {
            // Each get() is matched to a constructor parameter by type; the named qualifier picks
            // the BasePipeline<Pair<String, Int>>.
            ActiveRidePresenter(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                // Socket repository is created per module with its own main-thread scope
                SocketRepositoryImpl(get(), CancelableCoroutineScope(Dispatchers.Main)),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(named("PipelineStringInt")),
                fragment.lifecycleScope
            )
        }
        single<OnOrderSwitched> {
            // This cast throws if the activity is null or does not implement OnOrderSwitched.
            fragment.activity as OnOrderSwitched
        }
        single {
            TariffRentMapper(
                androidContext(),
                get(),
                get(),
                get()
            )
        }
    }
}
