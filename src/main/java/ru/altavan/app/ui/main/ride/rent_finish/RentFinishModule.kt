/*
 * Builds a Koin module that binds the presenter, view and router of the end-of-rent screen for one
 * fragment. The fragment is captured, and its activity, window and view are only read when each
 * binding is first resolved, so resolution has to wait until the fragment's view exists.
 */
package ru.altavan.app.ui.main.ride.rent_finish

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import kotlinx.android.synthetic.main.fragment_rent_finish.*

import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

class RentFinishModule(fragment: Fragment) {

    val module = module {
        // single creates one presenter for as long as this module stays loaded.
        single<RentFinishContract.Presenter> {
            RentFinishPresenter(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(parameters = { parametersOf(fragment.requireActivity() as AppCompatActivity) }),
                get(),
                fragment.lifecycleScope
            )
        }

        single<RentFinishContract.View> {
            RentFinishView(
                fragment.containerFragmentFinish,
                fragment.requireActivity().window,
                fragment,
                fragment.lifecycleScope
            )
        }

        single<RentFinishContract.Router> {
            RentFinishRouter(
                fragment.requireActivity(),
                fragment
            )
        }

    }

}
