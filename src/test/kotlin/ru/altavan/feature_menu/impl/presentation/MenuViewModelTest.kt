package ru.altavan.feature_menu.impl.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.altavan.feature_menu.impl.presentation.entity.AppBuildConfigModel

/** The side menu: a tap on a menu row comes out of the view model as the effect that opens its screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MenuViewModelTest {

    @Test
    fun subscriptionsRowOpensTheSubscriptionsScreen() = runBlocking {
        val viewModel = MenuViewModel::class.java.constructors.single().let { constructor ->
            constructor.newInstance(*constructor.parameterTypes.map { standIn(it) }.toTypedArray()) as MenuViewModel
        }

        viewModel.openSubscriptions()

        assertEquals(MenuSideEffect.OpenSubscriptions, withTimeout(60_000) { viewModel.sideEffectFlow.first() })
    }

    private val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe

    /** Collaborators this path does not reach: interfaces answer nothing, classes are left unbuilt. */
    private fun standIn(type: Class<*>): Any = when {
        type == Application::class.java -> ApplicationProvider.getApplicationContext<Application>()
        type == kotlinx.coroutines.CoroutineDispatcher::class.java -> Dispatchers.Unconfined
        type == AppBuildConfigModel::class.java -> AppBuildConfigModel("1", "1.0", "1")
        type.isInterface -> Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ -> error("${type.simpleName}.${m.name} is not used here") }
        else -> unsafe.allocateInstance(type)
    }
}
