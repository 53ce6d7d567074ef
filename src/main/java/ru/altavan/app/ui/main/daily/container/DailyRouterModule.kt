/*
 * Registers a Koin factory that builds a new router for the activity passed as a parameter.
 */
package ru.altavan.app.ui.main.daily.container

import androidx.appcompat.app.AppCompatActivity
import org.koin.dsl.module

class DailyRouterModule {
    val module = module {
        factory<DailyContainerContract.Router> { (activity : AppCompatActivity) ->
            DailyRouterImpl(activity)
        }
    }
}
