/*
 * Declares a Koin module of application-wide singletons, each built once on first injection and
 * then shared. Arguments passed as get() are resolved by type from the running Koin graph.
 */
package ru.altavan.app.di

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import ru.pelraro.libverify.controls.VerificationController
import ru.altavan.app.data.repository.socket.SocketRepository
import ru.altavan.app.data.repository.socket.SocketRepositoryImpl
import ru.altavan.app.data.token.TokenManager
import ru.altavan.app.data.token.TokenManagerImpl
import ru.altavan.app.domain.libverify.VerificationControllerImpl
import ru.altavan.app.ui.main.connection.ConnectionStatusController
import ru.altavan.app.ui.main.connection.ConnectionStatusControllerProvider
import ru.altavan.app.ui.main.map.activeRide.emoji.ActiveRideEmojiManager

class ApplicationModule {
    val module = module {
        // Hands Koin the existing provider instance, so injected and direct users of
        // ConnectionStatusControllerProvider.INSTANCE share one object.
        single<ConnectionStatusController> { ConnectionStatusControllerProvider.INSTANCE }
        // The scope is created once with this single and runs on the main dispatcher.
        single<SocketRepository> { SocketRepositoryImpl(get(), CancelableCoroutineScope(Dispatchers.Main)) }
        // Single: every injection shares one TokenManagerImpl.
        single<TokenManager> { TokenManagerImpl(get(), get()) }
        single<ActiveRideEmojiManager> { ActiveRideEmojiManager() }
        single<VerificationController> {
            // The context is resolved before the permission manager
            val context = androidContext()
            VerificationControllerImpl(get(), context)
        }
        single<Gson> { Gson() }
    }
}
