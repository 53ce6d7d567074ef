/*
 * Builds a Koin module bound to one activity: a single presenter built from a Router, and a
 * RentRouter for that activity created on each request.
 */
package ru.altavan.app.ui.main.ride.container

import androidx.appcompat.app.AppCompatActivity
import org.koin.dsl.module

class RentContainerModule(activity: AppCompatActivity) {
    val module = module {
        single<RentContainerContract.Presenter> {
            RentContainerPresenter(get<RentContainerContract.Router>())
        }

        factory<RentContainerContract.Router> {
            RentRouter(activity)
        }
    }
}
