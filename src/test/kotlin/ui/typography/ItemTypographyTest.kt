package ui.typography

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.unit.sp
import app.config.DesignSystem
import app.typography.Typography
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import theme.AppTheme

/**
 * The design-system typography as the debug menu's typography screen shows it: styles are read
 * from the integer resources, and a sample row laid out in AppTheme is at least one line high.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ItemTypographyTest {

    @Test
    fun typographySampleRowRendersWithTheResourceSizes() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val title1 = Typography(activity).title1
        assertEquals(26.sp, title1.fontSize)
        assertEquals(32.sp, title1.lineHeight)

        activity.setContent {
            AppTheme {
                ItemTypography(textStyle = DesignSystem.typography.title1, title = "Title 1")
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<View>(android.R.id.content)
        val lineHeightPx = 32 * activity.resources.displayMetrics.scaledDensity
        assertTrue(content.height > 0)
        assertTrue((content as android.view.ViewGroup).getChildAt(0).height >= lineHeightPx)
    }
}
