package app.di6

import app.deeplink2.DeepLinkHandler
import app.main.UrlOpener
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
        // Opens the identity providers' pages (in the browser) whose return hands the code to the store above.
        factory<DeepLinkHandler> { UrlOpener() }
    }

}
