/*
 * Builds the Koin module for the help feature from the flavor, version code and version name.
 * HelpModule creates the module, and defineModules fills it with factories for the help navigator,
 * RalneVik router and help view model, a chat view model, and singletons for the support contacts
 * repository and report builder. The version name reaches the chat view model and report builder.
 * The version code reaches only the report builder, and flavor only the help view model.
 */
package help.di

import chat.viewmodel.ChatViewModel
import chatrouter.RalneVikNavigator
import chatrouter.RalneVikRouter
import org.koin.androidx.viewmodel.dsl.viewModel

import kotlinx.coroutines.Dispatchers
import app.help.HelpNavigator
import app.help2.HelpSheetLauncher
import app.support.SupportContactsRepository
import app.support.SupportReportBuilder
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.feature_help.api.HelpArgument
import ru.altavan.feature_help.impl.presentation.HelpViewModel

class HelpModule(
    flavor: String,
    versionCode: Int,
    versionName: String
) {
    val module: Module = module {
        defineModules(versionName, versionCode, flavor, this)
    }
}

private fun defineModules(
    versionName: String,
    versionCode: Int,
    flavor: String,
    module: Module
) {
    with(module) {

        factory<HelpNavigator> {
            HelpSheetLauncher(
                get()
            )
        }

        // The support chat the help sheet opens.
        factory<RalneVikRouter> { RalneVikNavigator(get()) }
        // The chat sheet's web view model; the chat is told the app version.
        viewModel { ChatViewModel(get(), get(), versionName, androidApplication(), get()) }

        single {
            SupportContactsRepository(
                get(),
                get(),
                get(),
                get()
            )
        }

        single {
            SupportReportBuilder(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                androidApplication(),
                versionName,
                versionCode,
                get()
            )
        }

        // Callers must pass a HelpArgument when resolving this. Each request builds a new
        // HelpViewModel that is given Dispatchers.IO.
        factory { (arguments: HelpArgument) ->
            HelpViewModel(
                get(),
                get(),
                get(),
                flavor,
                Dispatchers.IO,
                arguments
            )
        }
    }
}
