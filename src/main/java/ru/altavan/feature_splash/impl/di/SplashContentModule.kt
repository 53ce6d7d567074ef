package ru.altavan.feature_splash.impl.di

import org.koin.core.module.Module
import org.koin.dsl.module
import sheets.SheetPresenter
import splash.maintenance.MaintenanceSheetPresenter
import splash.SplashScreen
import splash.SplashScreenContent

/**
 * What the splash container draws after its intro, and the maintenance notice in it; joins the
 * build with the splash views.
 */
class SplashContentModule {

    val module: Module = module {
        factory<SplashScreen> { SplashScreenContent(get()) }

        // The maintenance notice the splash views show.
        factory<SheetPresenter> { MaintenanceSheetPresenter() }
    }
}
