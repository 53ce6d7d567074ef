package ru.altavan.app

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import configuration.api.FlagrSettings
import fragmentmanager.callbacks.FragmentManagerCallbacks
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.app.presentation.SingleActivity
import ru.altavan.stubserver.GatewayStubServer

/**
 * The start: the manifest's Application is App, and App.onCreate starts Koin with the holders of
 * KoinModules that are in the build. That every definition resolves is checked by the start
 * command (StartApp.everyDefinitionResolves), which still lists the gaps (README, "Starting the app").
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @OptIn(KoinInternalApi::class)
    @Test
    fun appStartsKoinWithItsModuleHolders() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        assertTrue("Application is ${app.javaClass.name}", app is App)
        assertSame(app, App.instance)
        assertSame(app, App.context)

        val koin = GlobalContext.get()
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        assertTrue("Koin holds no definitions", definitions.isNotEmpty())
    }

    /** A user who is not signed in sees the splash, which runs its launch checks and then opens welcome. */
    @Test
    fun aNewUserGoesFromTheSplashToWelcome() {
        // Crashlytics' handler would end the JVM on an uncaught error; one on the main thread fails the test.
        var uncaught: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { t, e -> if (t == Looper.getMainLooper().thread && uncaught == null) uncaught = e }
        GatewayStubServer.start()
        try {
            ActivityScenario.launch(SingleActivity::class.java).use { scenario ->
                // Welcome's sign-in navigator comes with the sign-in screens; while it is not in the build, one that does nothing stands in.
                if (GlobalContext.get().getOrNull<FragmentManagerCallbacks>() == null) {
                    val standIn = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FragmentManagerCallbacks::class.java)) { _, _, _ -> Unit }
                    GlobalContext.get().loadModules(listOf(module { single { standIn as FragmentManagerCallbacks } }))
                }
                val screens = mutableListOf<String>()
                repeat(60) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                    Thread.sleep(100)
                    uncaught?.let { throw it }
                    scenario.onActivity { activity: FragmentActivity ->
                        val shown = activity.supportFragmentManager
                            .findFragmentById(GlobalContext.get().get<FlagrSettings>().percentage)?.javaClass?.simpleName
                        if (shown != null && shown != screens.lastOrNull()) screens += shown
                    }
                }
                assertEquals(listOf("SplashContainerFragment", "WelcomeContainerFragment"), screens)
            }
        } finally {
            GatewayStubServer.stop()
        }
    }
}
