/*
 * Koin wiring for the season-results feature. The navigator and the pages loader are singletons
 * whose constructor arguments Koin resolves by type. The screen capture monitor implementation is
 * chosen once, by platform level. ObdeRexViewModel receives two injected dependencies.
 */
package app.obderex

import subscription.cancel.launcher.CancelDialogLauncher as ObdeRexNavigator

import android.os.Build
import app.ixriren.ObdeRexViewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import screen.capture.NoOpScreenCaptureMonitor
import screen.capture.ScreenCaptureMonitor
import screen.capture.ScreenCaptureMonitorImpl
import obderex.SeasonResultPagesLoader as ObdeRexProfileInteractor

class ObdeRexModule {
    val module: Module = module {
        single<ObdeRexNavigator> { ObdeRexNavigatorImpl(get()) }
        single<ObdeRexProfileInteractor> { ObdeRexProfileInteractor(get()) }
        single<ScreenCaptureMonitor> {
            // UPSIDE_DOWN_CAKE is API 34. The check runs only once, when the singleton is first
            // created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ScreenCaptureMonitorImpl()
            } else {
                NoOpScreenCaptureMonitor()
            }
        }
        // factory, unlike single, builds a new view model on every injection.
        factory<ObdeRexViewModel> { ObdeRexViewModel(get(), get()) }
    }
}
