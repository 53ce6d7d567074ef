/*
 * Koin wiring for the splash: one shared SheetLauncher, and a new SplashMessageProvider,
 * SplashAuthLogger and SplashController each time one is requested. SplashViewModel and
 * MaintenanceModeViewModel are declared as view models. Version values come from BuildConfig and
 * the Application from androidApplication(). Every other dependency is fetched with get(), so each
 * one has to be declared in another loaded module or resolution fails at runtime.
 */
package ru.altavan.feature_splash.impl.di

import app.splash.SplashController
import app.splash2.SplashViewModel
import app.splash3.SplashAuthLogger
import app.splash3.SplashMessageProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.app.BuildConfig
import ru.altavan.feature_splash.impl.SplashLauncher
import sheets.SheetLauncher
import splash.maintenance.MaintenanceModeViewModel

/**
 * The splash SingleActivity opens first: its launcher, its view model and the launch checks it
 * runs, and the maintenance notice's view model.
 */
class SplashScreenModule {

    val module: Module = module {

        // Declared as single, so every request for SheetLauncher returns the same SplashLauncher.
        single<SheetLauncher> { SplashLauncher(get()) }

        factory { SplashMessageProvider() }

        factory { SplashAuthLogger(get()) }

        // Declared as a factory, so each lookup builds a new controller and no controller state is
        // shared between callers.
        factory {
            // The controller gets the version code as a String, while SplashViewModel below gets
            // it as the raw Int. Named arguments keep this call correct if the constructor's
            // parameter order changes.
            SplashController(
                versionCode = BuildConfig.VERSION_CODE.toString(),
                versionName = BuildConfig.VERSION_NAME,
                application = androidApplication(),
                flagrConfigRepository = get(),
                profileInteractor = get(),
                transportInteractor = get(),
                dataStoreRepository = get(),
                encryptedSettingsRepository = get(),
                phoneNumberManager = get(),
                subscriptionPromotionInteractor = get(),
                apmRepository = get(),
                geolocationManager = get(),
                loggerFlagsManager = get(),
                logger = get(),
                refreshTokenHandler = get(),
                configurationRepository = get(),
                refreshTokenValidator = get(),
                analyticsLogger = get(),
            )
        }

        // Named arguments bind each get() to its parameter by name, and the dispatcher also comes
        // from Koin.
        viewModel {
            SplashViewModel(
                dataStoreRepository = get(),
                encryptedSettingsRepository = get(),
                versionCode = BuildConfig.VERSION_CODE,
                flagrConfigRepository = get(),
                featureTogglerInteractor = get(),
                splashMessagesInteractor = get(),
                appLaunchRepository = get(),
                splashInteractor = get(),
                updateTypeResolver = get(),
                analyticsLogger = get(),
                logger = get(),
                configurationRepository = get(),
                loggerFlagsManager = get(),
                dispatcher = get(),
                application = androidApplication(),
                gatewayclientRepository = get(),
                pushWooshRepository = get(),
            )
        }

        // It takes no dependencies.
        viewModel { MaintenanceModeViewModel() }
    }
}
