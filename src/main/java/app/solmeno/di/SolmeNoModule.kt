package app.solmeno.di

import configuration.api.FlagrSettings
import landingnavigation.SolmeNoNavigation
import model.InfoLandingViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import ru.altavan.feature_info_landing.api.SolmeNoArgument
import ru.altavan.feature_info_landing.impl.SolmeNoNavigator

class SolmeNoModule {

    val module = org.koin.dsl.module {

        declareDependencies(this)
    }

    private fun declareDependencies(module: Module) {

        module.factory<SolmeNoNavigation> {
            SolmeNoNavigator(configurationRepository = get<FlagrSettings>())
        }

        // The caller must pass an SolmeNoArgument as the first parameter. factory builds a new
        // view model for each injection rather than sharing one.
        module.viewModel<InfoLandingViewModel> { params ->
            val argument: SolmeNoArgument? = params.getOrNull(SolmeNoArgument::class)
            InfoLandingViewModel(
                argument = argument
            )
        }

    }
}
