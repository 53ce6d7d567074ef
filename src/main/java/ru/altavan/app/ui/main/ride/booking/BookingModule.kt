/*
 * Builds a Koin module tied to one fragment, with the presenter, view and router each defined as a
 * single. The presenter takes the view and router, the ordering interactor and repository, and the
 * fragment's lifecycle scope.
 */
package ru.altavan.app.ui.main.ride.booking

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import kotlinx.android.synthetic.main.fragment_booking.*

import org.koin.dsl.module

import ru.altavan.app.data.interactor.ScooterOrderingInteractor
import ru.altavan.app.data.repository.ordering.OrderingRepository

class BookingModule(fragment: Fragment) {

    val module =
        module {

            // The interactor and the repository are resolved from definitions outside this module.
            single<BookingContract.Presenter> {
                BookingPresenter(
                    get<BookingContract.View>(),
                    get<ScooterOrderingInteractor>(),
                    get<BookingContract.Router>(),
                    get<OrderingRepository>(),
                    fragment.lifecycleScope
                )
            }

            single<BookingContract.View> {
                // Uses the synthetic layoutBooking view, so it is valid only once the fragment's
                // view has been created.
                BookingView(
                    fragment.layoutBooking,
                    fragment.requireActivity().window
                )
            }

            single<BookingContract.Router> {
                // requireActivity throws if the fragment is detached when the router is first
                // resolved.
                BookingRouter(fragment.requireActivity())
            }
        }
}
