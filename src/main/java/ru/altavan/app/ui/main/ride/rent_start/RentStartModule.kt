/*
 * Builds a Koin module that supplies the rent-start screen's adapter, view, presenter, router and
 * geolocation repository as singletons, tying view and presenter to the fragment's lifecycle
 * scope.
 */
package ru.altavan.app.ui.main.ride.rent_start

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import ru.altavan.app.R
import ru.altavan.app.geolocation.GeolocationRepository
import ru.altavan.app.ui.main.ride.activation.cards.CardsAdapter

/**
 * Request code for the legal screen, matching its result when it returns.
 */
const val LEGAL_REQUEST_CODE = 3

class RentStartModule(fragment: Fragment) {
    val module = module {
        single { CardsAdapter(androidContext()) }
        // Resolving this needs the fragment's view already created, since the lookup is
        // force-unwrapped.
        single<RentStartContract.View> { RentStartView(
            fragment.view?.findViewById<View>(R.id.fragmentRentStart)!!,
            fragment.requireActivity().window,
            get(),
            fragment.lifecycleScope) }
        single<RentStartContract.Presenter> {
            RentStartPresenter(get(), get(), get(), get(), get(), get(),
                    get(), get(), get(), get(), get(),
                    get(), get(), fragment.lifecycleScope) }
        single<RentStartContract.Router> { RentStartRouter(fragment.requireActivity(), fragment) }
        single { GeolocationRepository(androidContext()) }
    }

}
