package app.di.app

import android.app.Application
import app.datastore.AppDataStore
import app.push.DefaultPayloadManager
import app.push.PushMessageHandler
import app.push.PayloadRepository
import org.koin.core.module.Module
import org.koin.dsl.module

class AppModule {
    private val module: Module = module {
        // The handler is built from the Application and AppDataStore lookups, in that order,
        // matching createAppComponent's parameters.
        single<PushMessageHandler> { _ ->
                createAppComponent(
                    get(Application::class, null, null),
                    get(AppDataStore::class, null, null),
                )
            }

        single<PayloadRepository> { _ -> createUtilComponent() }
    }

    private fun createAppComponent(application: Application, dataStore: AppDataStore): PushMessageHandler = PushMessageHandler(
        application = application,
        appDataStore = dataStore,
    )

    /**
     * DefaultPayloadManager takes no dependencies, so this definition performs no lookups.
     */
    private fun createUtilComponent(): PayloadRepository = DefaultPayloadManager()

    fun getModule(): Module = module
}
