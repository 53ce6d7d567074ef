package di4

import org.koin.core.module.Module
import kotlinx.coroutines.Dispatchers
import org.koin.dsl.module
import app.zones.ZoneApi
import zoneimpl.ZoneApiImpl

class AppModule {
    /**
     * Definitions in this module are built lazily on first request, not at Koin start.
     */
    private val module = module(createdAtStart = false) {
        single<ZoneApi> { ZoneApiImpl(get(), Dispatchers.IO) }
    }

    fun get(): Module = module
}
