/*
 * Koin module bound to one activity, with singletons for the container View and the Presenter,
 * which gets the router with the activity as a parameter and two pipelines chosen by name.
 */
package ru.altavan.app.ui.main.daily.container

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.altavan.app.R

class DailyContainerModule(activity: AppCompatActivity) {

    val module = module {

        single<DailyContainerContract.View> {
            // The activity's layout must already be set, or this lookup finds no view.
            val dailyContainer: ConstraintLayout = activity.findViewById(R.id.dailyContainer)
            DailyContainerView(viewRoot = dailyContainer)
        }

        single<DailyContainerContract.Presenter> {
            DailyContainerPresenter(
                view = get(),
                router = get(parameters = { parametersOf(activity) }),
                basePairPipeline = get(qualifier = named("PipelineStringCityModel")),
                basePipeline = get(qualifier = named("PipelineString")),
                coroutineScope = activity.lifecycleScope
            )
        }
    }
}
