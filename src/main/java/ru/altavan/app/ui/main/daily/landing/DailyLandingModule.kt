/*
 * Declares the Koin bindings for the daily landing screen. The presenter binding pulls in the
 * view, a router built for the hosting activity, the card manager, two interactors and two
 * qualified pipelines, and it ties the presenter's coroutines to the fragment's lifecycle. The
 * view binding wraps the fragment's container view, so resolving the presenter requires the
 * fragment's view to exist already.
 */
package ru.altavan.app.ui.main.daily.landing

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.android.synthetic.main.fragment_daily_landing.*
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.altavan.app.data.interactor.CitiesInteractor
import ru.altavan.app.data.interactor.SolteTiaInteractor
import ru.altavan.app.di.BasePipeline
import ru.altavan.app.ui.main.daily.container.DailyContainerContract
import ru.altavan.app.ui.main.daily.data.CityPipelineModel
import ru.altavan.app.utils.managers.BankCardManager

class DailyLandingModule(fragment: Fragment) {

    val module: Module = module {
        single<DailyLandingContract.Presenter> {
            val view = get<DailyLandingContract.View>()
            // The activity is cast with a plain cast, so this throws if the fragment is detached
            // or the host is not an AppCompatActivity.
            val router = get<DailyContainerContract.Router> {
                parametersOf(fragment.activity as AppCompatActivity)
            }
            val manager = get<BankCardManager>()
            val solteTiaInteractor = get<SolteTiaInteractor>()
            val citiesInteractor = get<CitiesInteractor>()
            // Koin tells the two pipelines apart by their qualifiers.
            val pipelineString = get<BasePipeline<String>>(
                named("PipelineString")
            )
            val pipeLineCityModel = get<BasePipeline<Pair<String, CityPipelineModel>>>(
                named("PipelineStringCityModel")
            )
            // Passing fragment.lifecycleScope means the coroutines the presenter launches there
            // are cancelled when the fragment is destroyed.
            DailyLandingPresenter(
                view,
                router,
                manager,
                solteTiaInteractor,
                citiesInteractor,
                pipelineString,
                pipeLineCityModel,
                fragment.lifecycleScope
            )
        }
        single<DailyLandingContract.View> {
            // The synthetic container lookup goes through the fragment's view, so this resolves
            // only after onCreateView has returned a view.
            DailyLandingView(
                fragment.fragmentDailyLandingContainer
            )
        }
    }

}
