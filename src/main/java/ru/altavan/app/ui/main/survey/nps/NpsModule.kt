/*
 * Builds a Koin module bound to one fragment: a router over the fragment's activity, the NPS view
 * over the fragment's root view and window, and a presenter assembled from that view, router,
 * survey mapper, interactors, a named pipeline and the fragment's lifecycle scope. Each is a
 * single, so it is created once and reused.
 */
package ru.altavan.app.ui.main.survey.nps

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import org.koin.core.qualifier.named
import org.koin.dsl.module

import ru.altavan.app.data.interactor.PaymentInfoInteractor
import ru.altavan.app.data.interactor.SurveyInteractor
import ru.altavan.app.di.BasePipeline
import ru.altavan.app.mappers.SurveyMapper
import ru.altavan.app.R
import ru.altavan.app.ui.main.ride.container.RentContainerContract
import ru.altavan.app.ui.main.ride.container.RentRouter

class NpsModule(fragment: Fragment) {

    val module = module {

        single<RentContainerContract.Router> {
            // Assumes the host activity is an AppCompatActivity; any other host fails here with
            // ClassCastException.
            RentRouter(fragment.requireActivity() as AppCompatActivity)
        }

        single<NpsContract.Presenter> {
            // Work launched in fragment.lifecycleScope is cancelled when the fragment is
            // destroyed.
            NpsPresenter(
                get<NpsContract.View>(),
                get<SurveyMapper>(),
                get<SurveyInteractor>(),
                get<BasePipeline<Pair<String, String>>>(named("PipelineStringString")),
                get<RentContainerContract.Router>(),
                get<PaymentInfoInteractor>(),
                fragment.lifecycleScope
            )
        }

        // The `!!` throws NullPointerException if this is resolved before the fragment has a view
        // or after it is destroyed.
        single<NpsContract.View> { NpsView(fragment.view!!.findViewById(R.id.fragmentNpsRoot), fragment.requireActivity().window) }
    }
}
