package ru.altavan.app.di

import app.gpspermission.GpsPermissionRouter
import app.location.prompt.LocationPromptPresenter
import app.rentstart.navigation.SollaTraNavigator
import org.koin.core.module.Module
import org.koin.dsl.module
import sollatra.navigation.SollaTraNavigatorImpl

/**
 * The screens SingleActivity opens itself: the location prompt and the power bank rent start a
 * station link names.
 */
class AppStartScreensModule {

    val module: Module = module {

        single<LocationPromptPresenter> { GpsPermissionRouter(get()) }

        single<SollaTraNavigator> { SollaTraNavigatorImpl(get()) }
    }
}
