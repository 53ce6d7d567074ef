/*
 * Exposes a Koin module that builds ReceiptUrlBuilder from dependencies resolved in the requesting
 * scope.
 */
package app.url

import app.datastore.AppDataStore
import configuration.api.FlagrSettings
import core.cards.ReceiptSource
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

class UrlModule {

    val module: Module = module { defineModule(this) }

    // Registers ReceiptUrlBuilder as a singleton ReceiptSource in the root scope.
    private fun defineModule(koinModule: Module) {
        // The function reference is typed explicitly as the Koin definition, so createUrlBuilder
        // runs once, when the singleton is first resolved.
        val definition: (Scope, ParametersHolder) -> ReceiptSource = ::createUrlBuilder
        koinModule.single<ReceiptSource>(definition = definition)
    }

    /**
     * AppDataStore and FlagrSettings must already be registered, or scope.get fails when the
     * singleton is created.
     */
    private fun createUrlBuilder(scope: Scope, parameters: ParametersHolder): ReceiptSource {

        return ReceiptUrlBuilder(
            dataStoreRepository = scope.get(AppDataStore::class, null, null) as AppDataStore,
            configurationRepository = scope.get(FlagrSettings::class, null, null) as FlagrSettings,
            application = scope.androidApplication()
        )
    }
}
