package app.solmeno.di

import configuration.api.FlagrSettings
import infolandingnavigation.SolmeNoNavigation
import infolandingpresentation.SolmeNoViewModel
import org.koin.core.module.Module
import ru.altavan.feature_info_landing.api.SolmeNoArgument
import ru.altavan.feature_info_landing.impl.SolmeNoNavigator

class SolmeNoModule {

    val module = org.koin.dsl.module {

        declareDependencies(this)
    }

    private fun declareDependencies(module: Module) {

        module.factory<SolmeNoNavigation> {
            SolmeNoNavigator(flagrSettings = get<FlagrSettings>())
        }

        // The caller must pass an SolmeNoArgument as the first parameter. factory builds a new
        // view model for each injection rather than sharing one.
        module.factory<SolmeNoViewModel> { params ->
            val argument: SolmeNoArgument = params.elementAt(0, SolmeNoArgument::class)
            SolmeNoViewModel(
                argument = argument, deeplinkHandler = get()
            )
        }

    }
}
