/*
 * Builds a Koin module that wires the card-select view and presenter for one fragment. Both are
 * singles created on first request, so the fragment's view must already exist at that point.
 */
package ru.altavan.app.ui.main.plus.card_select

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.altavan.app.R

class PlusCardSelectModule(private val fragment: Fragment) {

    val module = module {
        single<PlusCardSelectContract.View> {
            PlusCardSelectView(
                fragment.view?.findViewById(R.id.plusPurchaseContainer)!!
            )
        }

        single<PlusCardSelectContract.Presenter> {
            PlusCardSelectPresenter(
                view = get(),
                interactor = get(),
                bankCardInteractor = get(),
                router = get { parametersOf(fragment.requireActivity() as AppCompatActivity) },
                basePipeline = get(named("PipelineString")),
                coroutineScope = fragment.lifecycleScope
            )
        }
    }
}
