/*
 * Builds a Koin module that binds this fragment's order history router, view and presenter as
 * singletons; the presenter takes three dependencies resolved from the module plus the fragment's
 * lifecycle scope.
 */
package ru.altavan.app.ui.main.order_history.order_history

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import org.koin.dsl.module

import ru.altavan.app.R

class OrderHistoryModule(fragment: Fragment) {

    val module = module {
        single<OrderHistoryContract.Router> { OrderHistoryRouter(fragment) }

        single<OrderHistoryContract.View> {
            OrderHistoryView(
                    fragment.lifecycleScope,

                    fragment.view?.findViewById<View>(R.id.ordersHistoryAllContainer)!!
            )
        }

        single<OrderHistoryContract.Presenter> { OrderHistoryPresenter(get(), get(), get(), fragment.lifecycleScope) }
    }

}
