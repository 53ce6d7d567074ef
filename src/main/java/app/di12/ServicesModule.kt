/*
 * Registers two Koin bindings. One is a single shared SollaTraModelDataSource backed by
 * SollaTraModelStore, built from the resolved PowerStationApi and AuthRepository. The other is a
 * TariffListComponent factory that yields a new TariffListContent on every request.
 */
package app.di12

import app.auth2.AuthRepository
import app.powerbank.PowerStationApi
import app.station2.SollaTraModelDataSource
import app.station2.TariffListComponent
import org.koin.core.module.Module
import powerbank.stations.SollaTraModelStore
import powerbank.stations.TariffListContent

class ServicesModule {

    val module : Module = org.koin.dsl.module {
        declareServiceModule(this)

    }

    private fun declareServiceModule(module: Module) {
        // Domain services
        module.single {
            // get() resolves both arguments by type from other modules, and fails on first use if
            // either is not declared.
            createDomainService(
                powerBankApiService = get(),
                authRepository = get(),
            )
        }

        // Factory services (created each time)
        module.factory {
            createFactoryService()
        }
    }

private fun createDomainService(
        powerBankApiService: PowerStationApi,
        authRepository: AuthRepository,
    ): SollaTraModelDataSource =
        SollaTraModelStore(
            powerBankApiService,
            authRepository)

private fun createFactoryService(): TariffListComponent =
        TariffListContent()

}
