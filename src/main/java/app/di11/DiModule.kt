/*
 * Builds a Koin module that registers AppConfig as the FlagrSettings singleton and
 * InMemoryCodeStore as the KeyValueStorage singleton.
 */
package app.di11

import configuration.api.FlagrSettings
import configuration.api.KeyValueStorage
import org.koin.core.module.Module
import org.koin.dsl.module

class DiModule(private val androidFragmentsContainerId: Int) {

    val module: Module = module {
        fun Module.configureModules() {
            single<FlagrSettings> { AppConfig(androidFragmentsContainerId) }

            single<KeyValueStorage> { InMemoryCodeStore() }
        }

        // The local extension only defines the bindings, and this call registers them.
        configureModules()
    }
}
