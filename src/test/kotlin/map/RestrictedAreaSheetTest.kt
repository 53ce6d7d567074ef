package map

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import configuration.api.FlagrSettings
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import restrictedarea.sheet.RestrictedAreaSheetOpener
import ru.altavan.feature_restricted_area.impl.presentation.RestrictedAreaBottomSheet

/** Entering a restricted area opens its countdown sheet over the screen, carrying the time left. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RestrictedAreaSheetTest {

    @Test
    fun freezeTimeOpensTheRestrictedAreaSheetWithItsTime() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The sheets' container is the activity's content view.
        val settings = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FlagrSettings::class.java)) { _, method, _ ->
            if (method.name == "getPercentage") android.R.id.content else null
        } as FlagrSettings

        RestrictedAreaSheetOpener(settings).showTimeSheet(15, activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = activity.supportFragmentManager.fragments.single() as RestrictedAreaBottomSheet
        assertEquals(15, sheet.requireArguments().getInt("TIME"))
    }
}
