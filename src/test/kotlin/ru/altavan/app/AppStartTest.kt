package ru.altavan.app

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.error.DefinitionParameterException
import org.koin.core.error.NoParameterFoundException
import org.robolectric.RobolectricTestRunner

/**
 * The start: the manifest's Application is App, App.onCreate starts Koin with the holders of
 * KoinModules, and every definition Koin holds resolves, as the started screens ask for them.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @OptIn(KoinInternalApi::class)
    @Test
    fun appStartsKoinAndEveryDefinitionResolves() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        assertTrue("Application is ${app.javaClass.name}", app is App)
        assertSame(app, App.instance)
        assertSame(app, App.context)

        val koin = GlobalContext.get()
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        assertTrue("Koin holds no definitions", definitions.isNotEmpty())
        // Definitions built from parameters (per-activity receivers) are resolved by their screens.
        val unresolved = definitions.mapNotNull { definition ->
            val failure = runCatching { koin.get<Any>(definition.primaryType, definition.qualifier) }.exceptionOrNull()
            val causes = generateSequence(failure) { it.cause }
            if (failure == null || causes.any { it is NoParameterFoundException || it is DefinitionParameterException }) {
                null
            } else {
                "${definition.primaryType.qualifiedName}: ${causes.last().javaClass.simpleName} ${causes.last().message}"
            }
        }
        assertEquals("definitions that do not resolve", emptyList<String>(), unresolved)
    }
}
