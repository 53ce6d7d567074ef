/*
 * Koin module that builds a new MapProviderSelector, from one injected value and the application,
 * each time RemoteFetcher is requested.
 */
package app.flagr

import app.fetch.RemoteFetcher
import maps.MapProviderSelector
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Flagr specific module.
 */
class FlagrModule {
    val flagrModule: Module = module {
        factory<RemoteFetcher> { MapProviderSelector(get(), androidApplication()) }
    }
}
