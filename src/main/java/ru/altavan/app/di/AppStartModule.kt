package ru.altavan.app.di

import android.content.Context
import app.common.AnalyticsRepository
import app.common.UserSessionStore
import app.deeplink.MainThreadDeepLinkListener
import app.deeplink2.FragmentRouteFlowProvider
import app.deeplink2.RouteFlowProvider
import app.gps.GpsStateController
import app.location.GpsStatusReceiver
import app.messaging.MessageChannel
import app.pushwoosh.ConfigHolder
import app.pushwoosh.PushWooshAnalytics
import app.pushwoosh.PushWooshService
import app.push.PayloadRepository
import com.appsflyer.deeplink.DeepLinkListener
import gpspermission.GpsPermissionHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import notifications.NotificationsInteractor
import notifications.sheet.FrozenNotificationsInteractor
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.app.presentation.AppViewModel

/**
 * The start's own bindings: what SingleActivity asks for. The gateway and the startup and session
 * services are in [AppGatewayModule], the screens SingleActivity opens itself in
 * [AppStartScreensModule]; each holder joins the build when the classes it binds do.
 */
class AppStartModule {

    val module: Module = module {

        // Repositories and use cases take this dispatcher for their data work.
        single<CoroutineDispatcher> { Dispatchers.IO }

        // Shared by every screen that checks or asks for location, so one state is kept.
        single<GpsPermissionHandler> { GpsStateController() }

        single<DeepLinkListener> { MainThreadDeepLinkListener(get()) }

        // The screen the user is on: SingleActivity registers it for its fragments, loggers read it.
        single<RouteFlowProvider> { FragmentRouteFlowProvider() }

        // The push service's session (user id, tags, push registration; SingleActivity reads its
        // push intents) and its events share one Pushwoosh client holder.
        single { ConfigHolder() }
        single<UserSessionStore> { PushWooshService(get(), get(), get(), get(), get()) }
        single<AnalyticsRepository> { PushWooshAnalytics(get(), get(), get(), get(), get()) }

        // Push payloads reach their readers through the one payload store.
        single<MessageChannel> { get<PayloadRepository>() }

        // Built per activity: the activity is both the context and the listener it reports to.
        factory { (context: Context, listener: GpsStatusReceiver.GpsStateListener) ->
            GpsStatusReceiver(context, listener)
        }

        // Which notification sheet is due once; SingleActivity clears the shown flag at each start.
        single<NotificationsInteractor> { FrozenNotificationsInteractor(get(), get()) }

        viewModel { AppViewModel(get(), get(), get(), get()) }
    }
}
