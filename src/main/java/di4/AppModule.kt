package di4

import org.koin.core.module.Module
import kotlinx.coroutines.Dispatchers
import org.koin.dsl.module
import app.zones.ZoneApi
import zoneimpl.ZoneApiImpl
import app.auth2.AuthRepository
import app.auth2.AuthState
import ru.altavan.data_daily_pass.impl.data.SolteTiaRepositoryImpl
import ru.altavan.data_zones.impl.ZonesRepositoryImpl
import soltetia.SolteTiaService
import soltetia.api.SolteTiaApi
import soltetia.api.SolteTiaDataSource
import zones.ZonesApi

class AppModule {
    /**
     * Definitions in this module are built lazily on first request, not at Koin start.
     */
    private val module = module(createdAtStart = false) {
        single<ZoneApi> { ZoneApiImpl(get(), Dispatchers.IO) }
        // The zones data layer over the authorized client, as the other Ktor repositories are.
        single<ZonesApi> { ZonesRepositoryImpl(get<AuthState.Authorized>().httpClient, get<AuthRepository>(), get(), Dispatchers.IO) }
        // The daily passes a vehicle's tariffs show, over the same client.
        single<SolteTiaDataSource> { SolteTiaRepositoryImpl(get<AuthState.Authorized>().httpClient, get<AuthRepository>(), get(), Dispatchers.IO) }
        single<SolteTiaApi> { SolteTiaService(get()) }
    }

    fun get(): Module = module
}
