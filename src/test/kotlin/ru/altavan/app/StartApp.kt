package ru.altavan.app

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.altavan.stubserver.GatewayStubServer

/**
 * The start command (README): runs the launcher activity against the stand-in server, saves a
 * screenshot of each screen it passes under target/screenshots/ and prints where they are.
 * Not named *Test, so `mvn test` leaves it out; run it with `mvn -o test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    private val shots = File("target/screenshots").apply { mkdirs() }

    @Before
    fun startServer() {
        println("stand-in server: " + GatewayStubServer.start())
    }

    @After
    fun stopServer() = GatewayStubServer.stop()

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<App>()
        // The launcher entry is an activity-alias; its target is the activity that runs.
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        val target = launcher.targetActivity ?: launcher.name
        println("launcher: ${launcher.name} -> $target")

        var intent: Intent? = Intent(launch).setComponent(ComponentName(app, target))
        var step = 0
        // Follows the activities each screen starts, a few steps at most.
        while (intent != null && step < MAX_STEPS) {
            val next = intent
            ActivityScenario.launch<Activity>(next).use { scenario ->
                shadowOf(android.os.Looper.getMainLooper()).idle()
                scenario.onActivity { activity -> save(activity, "%02d-%s".format(step, activity.javaClass.simpleName)) }
            }
            intent = shadowOf(app).nextStartedActivity
            step++
        }
        println("screenshots: ${shots.absolutePath}")
    }

    private fun save(activity: Activity, name: String) {
        val decor = activity.window.decorView
        val width = decor.width.takeIf { it > 0 } ?: WIDTH
        val height = decor.height.takeIf { it > 0 } ?: HEIGHT
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File(shots, "$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen ${activity.javaClass.name}: ${file.absolutePath}")
    }

    private companion object {
        const val MAX_STEPS = 5
        const val WIDTH = 1080
        const val HEIGHT = 2340
    }

    /** Every definition Koin holds after the start resolves, as the started screens ask for them. */
    @org.junit.Test
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    fun everyDefinitionResolves() {
        val koin = org.koin.core.context.GlobalContext.get()
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        // Definitions built from parameters (per-activity receivers) are resolved by their screens.
        val unresolved = definitions.mapNotNull { definition ->
            val failure = runCatching { koin.get<Any>(definition.primaryType, definition.qualifier) }.exceptionOrNull()
            val causes = generateSequence(failure) { it.cause }
            if (failure == null || causes.any { it is org.koin.core.error.NoParameterFoundException || it is org.koin.core.error.DefinitionParameterException }) {
                null
            } else {
                "${definition.primaryType.qualifiedName}: ${causes.last().javaClass.simpleName} ${causes.last().message}"
            }
        }
        org.junit.Assert.assertEquals("definitions that do not resolve", emptyList<String>(), unresolved)
    }
}
