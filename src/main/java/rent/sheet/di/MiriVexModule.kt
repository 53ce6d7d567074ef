/*
 * Declares the Koin module for the rent sheet feature: two routers as singletons, two view models,
 * a timer created on each request and one shared TickerFlows. Each get() is resolved by Koin from
 * the definitions loaded at that time.
 */
package rent.sheet.di

import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import app.routing.FillPersonalInfoSheetRouter
import app.routing.FragmentManagerRouter
import app.mirivex.VelriRelSheetLauncher
import mirivex.presentation.FillPersonalInfoSheetRouterImpl
import velrirel.label.VelriRelViewModel
import timer.CountdownTimer
import app.datetime.TickerFlows
import ru.altavan.feature_main_screen.pb_rent.impl.presentation.sheet.VelriRelSheetViewModel

class MiriVexModule {
    val module: Module = module {
        single<FragmentManagerRouter> { VelriRelSheetLauncher(get()) }
        single<FillPersonalInfoSheetRouter> { FillPersonalInfoSheetRouterImpl(get(), get()) }
        viewModel { VelriRelSheetViewModel(get(), get(), get(), get(), get(), Dispatchers.Default) }
        viewModel { VelriRelViewModel(get(), get(), get(), get(), get(), Dispatchers.Default, get()) }
        // factory gives each injection its own CountdownTimer instance, unlike the single
        // definitions above and below it.
        factory { CountdownTimer(get(), Dispatchers.Default) }
        // The timers' tick flows hold no state; one is shared by every timer.
        single { TickerFlows() }
    }
}
