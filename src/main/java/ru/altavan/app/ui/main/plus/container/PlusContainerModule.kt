/*
 * Builds a Koin module tied to one activity that provides the plus-container view, the presenter
 * and the activity's lifecycle coroutine scope as singletons. The presenter's router is resolved
 * with the activity passed as a parameter.
 */
package ru.altavan.app.ui.main.plus.container

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import ru.altavan.app.R

class PlusContainerModule(private val activity: AppCompatActivity) {
    val module = module {
        // With createdAtStart = false, the view and its findViewById lookup of plusContainer are
        // only created when first requested.
        single<PlusContainerContract.View>(createdAtStart = false) {
            PlusContainerView(activity.findViewById<ConstraintLayout>(R.id.plusContainer), get())
        }

        single<PlusContainerContract.Presenter> {
            PlusContainerPresenter(get(), get(), get { parametersOf(activity) }, get())
        }

        single { activity.lifecycleScope }
    }
}
