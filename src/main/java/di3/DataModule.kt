/*
 * Koin bindings for the transport data layer, each a single shared instance: a VehicleModelMapper,
 * a TransportImageResolver exposed as TransportStatusSource, a TransportMapper, and a
 * TransportServiceImpl exposed as TransportRepository.
 */
package di3

import app.transport.api.TransportStatusSource
import app.transport2.TransportRepository
import app.transport3.TransportServiceImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module
import transport.mapper.TransportImageResolver
import transport.mapper.TransportMapper
import transport.mapper.VehicleModelMapper

class DataModule {

    val module = module {
        single { VehicleModelMapper() }

        single<TransportStatusSource> {
            TransportImageResolver(get())
        }

        single { TransportMapper() }

        single<TransportRepository> {
            // Takes the Android application plus four dependencies that the container resolves by
            // type.
            TransportServiceImpl(
                androidApplication(),
                get(),
                get(),
                get(),
                get()
            )
        }
    }
}
