package verification.di

import garrelix.GarreLixRepository
import maxverificationdata.GarreLixDataComponent
import maxverificationdata.GarreLixDataSource
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_max_verification.impl.GarreLixRepositoryImpl

class GarreLixModule {
    val module: Module = module {
        // Репозиторий — синглтон
        single<GarreLixRepository> {
            // Built on first request, so provide() runs only then, and every caller then shares
            // this one instance.
            GarreLixRepositoryImpl(
                get<GarreLixDataComponent.Provider>().provide(),
                get<GarreLixDataSource>(),
                get<FlagrConfigRepository>()
            )
        }
    }
}
