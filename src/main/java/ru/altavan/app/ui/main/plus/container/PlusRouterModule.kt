/*
 * Registers a Koin factory that builds a new router on each request from the AppCompatActivity
 * passed as the first parameter.
 */
package ru.altavan.app.ui.main.plus.container

import androidx.appcompat.app.AppCompatActivity
import org.koin.dsl.module

class PlusRouterModule {
    val module = module {
        factory<PlusContainerContract.Router> { params ->
            PlusRouterImpl(params.elementAt(0, AppCompatActivity::class))
        }
    }
}
