package ru.altavan.core_flagr.impl

import app.gps.GpsStateController
import core.subscription.UserPreferences
import gpspermission.GpsPermissionHandler
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import testsupport.KoinStandIns
import org.junit.Rule
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.AuthMethodConfig
import ru.altavan.stubserver.GatewayStubServer

/**
 * The flag configs of the repository App's Koin modules build: its default until the flag service
 * has evaluated the flags, then the stand-in's "auth_method" attachment (callUi off).
 * GpsPermissionHandler is bound here as AppStartModule binds it, that holder not being in the build yet;
 * the encrypted session store, whose keystore Robolectric lacks, answers empty text.
 */
@RunWith(RobolectricTestRunner::class)
class FlagrConfigRepositoryImplTest {

    @get:Rule
    val standIns = KoinStandIns()

    @Before
    fun setUp() {
        GatewayStubServer.start(0)
        standIns.load(module {
            single<GpsPermissionHandler> { GpsStateController() }
            single<UserPreferences> {
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserPreferences::class.java)) { _, _, _ -> "" } as UserPreferences
            }
        })
    }

    @After
    fun tearDown() = GatewayStubServer.stop()

    @Suppress("DEPRECATION_ERROR")
    @Test
    fun flagsLoadFromTheFlagService() = runBlocking {
        val repository = GlobalContext.get().get<FlagrConfigRepository>()
        assertEquals(true, repository.getFlagrConfig(AuthMethodConfig::class.java).callUi)

        repository.updateConfigs(null, null)

        val config = repository.getFlagrConfig(AuthMethodConfig::class.java)
        assertEquals(AuthMethodConfig(AuthMethodConfig.AuthProvider.SMS, false, false), config)
    }
}
