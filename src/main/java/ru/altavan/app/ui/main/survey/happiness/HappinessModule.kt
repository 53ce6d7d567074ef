/*
 * Builds a Koin module tied to one fragment, binding the happiness view, presenter, rent router
 * and in-app review helper as singles that each capture that fragment or its activity.
 */
package ru.altavan.app.ui.main.survey.happiness

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.altavan.app.R
import ru.altavan.app.helper.InAppReview
import ru.altavan.app.ui.main.ride.container.RentContainerContract
import ru.altavan.app.ui.main.ride.container.RentRouter

class HappinessModule(fragment: Fragment) {
    val module = module {
        single<HappinessContract.View> {
            // fragment.view!! throws if this binding is resolved before onCreateView has returned
            // a view.
            HappinessView(
                fragment.view!!.findViewById(R.id.fragmentHappinessRoot),
                fragment.activity as AppCompatActivity
            )
        }
        single<HappinessContract.Presenter> {
            // The last argument is the fragment's lifecycleScope, so coroutines launched there are
            // cancelled when the fragment is destroyed.
            HappinessPresenter(
                get(),
                get(),
                get(),
                get(
                    named(
                        "PipelineStringString"
                    )
                ),
                get(),
                get(),
                get(),
                fragment.lifecycleScope
            )
        }
        single<RentContainerContract.Router> { RentRouter(fragment.requireActivity() as AppCompatActivity) }
        single<InAppReview> { InAppReview(fragment.requireActivity()) }
    }
}
