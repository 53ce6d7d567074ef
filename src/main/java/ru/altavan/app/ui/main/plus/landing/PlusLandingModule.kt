/*
 * Builds a Koin module that wires the landing view and presenter to a given fragment. The view
 * comes from the fragment's inflated layout, so it must be resolved only after the fragment has a
 * view.
 */
package ru.altavan.app.ui.main.plus.landing

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import ru.altavan.app.R
import ru.altavan.app.data.interactor.SubscriptionInteractor
import ru.altavan.app.ui.main.plus.container.PlusContainerContract

class PlusLandingModule(fragment: Fragment) {
    val module = module {
        single<PlusLandingContract.View> {
            // The !! throws if the fragment has no view yet or the container is missing.
            val view = fragment.view?.findViewById<View>(R.id.plusLandingContainer)!!
            PlusLandingView(view)
        }

        // The router is resolved with the host activity as a parameter, and the presenter's
        // coroutines run in the fragment's lifecycle scope.
        single<PlusLandingContract.Presenter> {
            PlusLandingPresenter(
                view = get<PlusLandingContract.View>(),
                router = get<PlusContainerContract.Router> { parametersOf(fragment.requireActivity() as AppCompatActivity) },
                interactor = get<SubscriptionInteractor>(),
                coroutineScope = fragment.lifecycleScope
            )
        }
    }
}
