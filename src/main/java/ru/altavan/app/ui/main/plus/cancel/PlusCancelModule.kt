/*
 * Builds Koin bindings for the cancel screen, so the presenter is wired to a view over the
 * fragment's layout, a router and the subscription interactor.
 */
package ru.altavan.app.ui.main.plus.cancel

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import org.koin.dsl.module
import org.koin.core.parameter.parametersOf

import ru.altavan.app.R
import ru.altavan.app.data.interactor.SubscriptionInteractor
import ru.altavan.app.ui.main.plus.container.PlusContainerContract

class PlusCancelModule(fragment: Fragment) {
    val module = module {
        single<PlusCancelContract.View> {
            // Throws if called before the fragment's view exists or if the layout lacks
            // plusCancelContainer.
            PlusCancelView(fragment.view?.findViewById<View>(R.id.plusCancelContainer)!!, fragment.lifecycleScope)
        }

        single<PlusCancelContract.Presenter> {
            PlusCancelPresenter(get(), get<PlusContainerContract.Router> { parametersOf(fragment.requireActivity() as AppCompatActivity) }, get<SubscriptionInteractor>(), fragment.lifecycleScope)
        }
    }
}
