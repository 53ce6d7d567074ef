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
}
