/*
 * Declares a Koin module that binds the processing screen's view and presenter as singletons built
 * from the given fragment. The presenter gets the view, a router tied to the host activity, the
 * subscription interactor and the fragment's lifecycle scope.
 */
package ru.altavan.app.ui.main.plus.processing

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

import ru.altavan.app.R
import ru.altavan.app.data.interactor.SubscriptionInteractor
import ru.altavan.app.ui.main.plus.container.PlusContainerContract

class PlusProcessingModule(fragment: Fragment) {

    val module: Module = module {

        // Resolving this before the fragment's view exists throws, because of the non-null
        // assertion on fragment.view.
        single<PlusProcessingContract.View> {
            PlusProcessingView(
                viewRoot = fragment.view!!.findViewById(R.id.plusLoadingContainer)
            )
        }

        single<PlusProcessingContract.Presenter> {
            // Coroutines launched in this scope are cancelled when the fragment is destroyed.
            PlusProcessingPresenter(
                view = get(),
                // The router is resolved with the hosting activity as its parameter
                router = get<PlusContainerContract.Router> { parametersOf(fragment.requireActivity() as AppCompatActivity) },
                interactor = get<SubscriptionInteractor>(),
                coroutineScope = fragment.lifecycleScope
            )
        }
    }
}
