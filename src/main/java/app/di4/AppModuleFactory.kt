/*
 * Builds a Koin module for the update flow and the login screen, with singletons for update
 * navigation and store links and view models created per request. The constructor's version name
 * and code are captured by the module lambda and passed to every UpdateViewModel it creates.
 */
package app.di4

import org.koin.android.ext.koin.androidApplication
import kotlinx.coroutines.Dispatchers
import app.update.UpdateDialogLauncher
import app.update2.UpdateNavigator
import app.auth.LoginViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.feature_update.api.entity.UpdateType
import update.presentation.StoreLinkManager
import update.presentation.UpdateViewModel

class AppModuleFactory(
    versionName: String,
    versionCode: Int,
) {

    val module: Module = module {
        single<UpdateDialogLauncher> { UpdateNavigator(get()) }
        single<StoreLinkManager> { StoreLinkManager(configurationRepository = get(), application = androidApplication()) }
        // The UpdateType is not resolved from the graph; callers must supply it as a parameter
        // when requesting this view model.
        viewModel<UpdateViewModel> { (type: UpdateType) ->
            UpdateViewModel(
                updateType = type,
                currentVersionName = versionName,
                currentVersionCode = versionCode,
                flagrConfigRepository = get(),
                dispatcher = Dispatchers.Default
            )
        }
        // The welcome screen's view model (BG/WelcomeScreen asks for it with koinViewModel()).
        viewModel {
            LoginViewModel(androidApplication(), get(), get(), get(), get(), get(), get(), get())
        }
    }
}
