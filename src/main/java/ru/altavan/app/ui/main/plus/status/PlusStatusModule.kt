/*
 * Supplies a Koin module that binds this screen's view and presenter as singletons. Both are built
 * from the given fragment.
 */
package ru.altavan.app.ui.main.plus.status

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.altavan.app.R
import ru.altavan.app.ui.main.plus.container.PlusContainerContract

class PlusStatusModule(fragment: Fragment) {

    val module = module {
        single<PlusStatusContract.View> {
            // Runs only when the view is first resolved, so the fragment's view must exist by then
            // or the !! below throws.
            val view = fragment.view?.findViewById<View?>(R.id.plusStatusContainer)
            PlusStatusView(view!!)
        }
        single<PlusStatusContract.Presenter> {
            PlusStatusPresenter(
                get(),
                get(),
                get<PlusContainerContract.Router> { parametersOf(fragment.requireActivity() as AppCompatActivity) },
                get(),
                get(),
                get(named("PipelineString")),
                fragment.lifecycleScope
            )
        }
    }
}
