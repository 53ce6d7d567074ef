/*
 * Builds the dependency module for the purchase screen. It binds one view over the fragment's
 * container, and one presenter wired to the shared card, purchase and routing services.
 */
package ru.altavan.app.ui.main.daily.passProcess

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import org.koin.dsl.module
import org.koin.core.parameter.parametersOf
import ru.altavan.app.R
import ru.altavan.app.data.interactor.SolteTiaInteractor
import ru.altavan.app.ui.main.daily.container.DailyContainerContract
import ru.altavan.app.utils.managers.BankCardManager

class SolteTiaProcessModule(private val fragment: Fragment) {

    val module = module {

        single<SolteTiaProcessContract.View> {
            // Throws if resolved before the fragment's view is inflated, or if the layout lacks
            // this container.
            SolteTiaProcessView(fragment.view?.findViewById<View>(R.id.fragmentSolteTiaProcessContainer)!!)
        }
        single<SolteTiaProcessContract.Presenter> {
            // Coroutines run in the fragment's lifecycle scope, so a purchase still in progress is
            // cancelled when that lifecycle ends.
            SolteTiaProcessPresenter(
                view = get(),
                bankCardManager = get<BankCardManager>(),
                solteTiaInteractor = get<SolteTiaInteractor>(),
                router = get<DailyContainerContract.Router> { parametersOf(fragment.requireActivity() as AppCompatActivity) },
                coroutineScope = fragment.lifecycleScope
            )
        }
    }
}
