package di4

import org.koin.core.module.Module
import kotlinx.coroutines.Dispatchers
import org.koin.dsl.module
import app.zones.ZoneApi
import zoneimpl.ZoneApiImpl
import app.auth2.AuthRepository
import app.auth2.AuthState
import ru.altavan.data_zones.impl.ZonesRepositoryImpl
import zones.ZonesApi

class AppModule {
    /**
     * Definitions in this module are built lazily on first request, not at Koin start.
     */
    private val module = module(createdAtStart = false) {
        single<ZoneApi> { ZoneApiImpl(get(), Dispatchers.IO) }
        // The zones data layer over the authorized client, as the other Ktor repositories are.
        single<ZonesApi> { ZonesRepositoryImpl(get<AuthState.Authorized>().httpClient, get<AuthRepository>(), get(), Dispatchers.IO) }
    }

    fun get(): Module = module
}
