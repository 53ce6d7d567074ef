package app.di6

import org.koin.core.module.Module
import org.koin.dsl.module
import session.results.SessionResultStore
import sessionflow.SessionController

class ServiceModule {
    val module: Module = module {
        // Every SessionController injection gets this one shared SessionResultStore instance.
        single<SessionController> {
            SessionResultStore()
        }
    }

}
