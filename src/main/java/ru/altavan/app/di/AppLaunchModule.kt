package ru.altavan.app.di

import app.deeplink2.IntentLauncher
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.app.AppInitializer

/**
 * The launch steps the splash runs once its checks pass (AppInitializer); joins the build with
 * SingleActivity, which AppInitializer starts.
 */
class AppLaunchModule {

    val module: Module = module {

        single<IntentLauncher> {
            AppInitializer(androidApplication(), get(), get(), get(), get())
        }
    }
}
