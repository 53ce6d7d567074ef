/*
 * Builds a Koin module that binds the free-rent presenter, view and router to one fragment, its
 * activity and its lifecycle scope.
 */
package ru.altavan.app.ui.main.ride.rent_free

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import org.koin.dsl.module
import ru.altavan.app.R

class RentFreeModule(fragment: Fragment) {

    val module = module {
        single<RentFreeContract.Presenter> {
            RentFreePresenter(
                get(),
                get(),
                get(),
                fragment.lifecycleScope
            )
        }

        // Created on first request, and that request must come after the fragment's view exists
        // and contains layoutZeroRent; otherwise the !! throws NullPointerException.
        single<RentFreeContract.View> {
            RentFreeView(
                view = fragment.view?.findViewById<View>(R.id.layoutZeroRent)!!,
                activity = fragment.requireActivity(),
                lifecycleCoroutineScope = fragment.lifecycleScope
            )
        }

        single<RentFreeContract.Router> {
            RentFreeRouter(
                activity = fragment.requireActivity()
            )
        }
    }

}
