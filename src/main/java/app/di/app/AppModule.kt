package app.di.app

import android.app.Application
import app.datastore.AppDataStore
import app.push.DefaultPayloadManager
import app.push.PushMessageHandler
import app.push.PayloadRepository

class AppModule {
    private val module: hj.a_2 = mj.b {
        // The handler is built from the Application and AppDataStore lookups, in that order,
        // matching createAppComponent's parameters.
        val handlerDefinition = cj.a_2<PushMessageHandler>(
            kj.c_2.a(),
            PushMessageHandler::class,
            null,
            { _ ->
                createAppComponent(
                    e(Application::class, null, null),
                    e(AppDataStore::class, null, null),
                )
            },
            cj.d_2.Singleton,
            emptyList(),
        )
        // Both singletons here follow the same fj.e_2, f, conditional g, then cj.e_2 sequence.
        val handlerFactory = fj.e_2(handlerDefinition)
        f(handlerFactory)
        // Modules created at start instantiate their singletons eagerly
        if (e()) {
            g(handlerFactory)
        }
        cj.e_2(this, handlerFactory)

        val payloadDefinition = cj.a_2<PayloadRepository>(
            kj.c_2.a(),
            PayloadRepository::class,
            null,
            { _ -> createUtilComponent() },
            cj.d_2.Singleton,
            emptyList(),
        )
        val payloadFactory = fj.e_2(payloadDefinition)
        f(payloadFactory)
        if (e()) {
            g(payloadFactory)
        }
        cj.e_2(this, payloadFactory)
    }

    private fun createAppComponent(application: Application, dataStore: AppDataStore): PushMessageHandler = PushMessageHandler(
        application = application,
        appDataStore = dataStore,
    )

    /**
     * DefaultPayloadManager takes no dependencies, so this definition performs no lookups.
     */
    private fun createUtilComponent(): PayloadRepository = DefaultPayloadManager()

    fun getModule(): hj.a_2 = module
}
