package debug.shapes

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.FragmentActivity
import app.config.DesignSystem
import contract.ShapesEvent
import contract.ShapesState
import contract.ShapesViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import theme.AppTheme

/**
 * The debug menu's shapes screen drawn from the design-system tokens: its figures take the
 * figure colour and the token sizes, and a chip tap changes the figure kind.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShapesScreenTest {

    @Test
    fun figuresAreDrawnInTheFigureColourAndFollowTheChosenShape() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val viewModel = ShapesViewModel()
        activity.setContent { AppTheme { ShapesScreen(viewModel) } }
        shadowOf(Looper.getMainLooper()).idle()

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val fill = DesignSystem.colors.figure.fill.toArgb()
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val smallest = DesignSystem.shapes.corners.small.value * activity.resources.displayMetrics.density
        assertTrue(pixels.count { it == fill } >= smallest * smallest)

        viewModel.handleEvent(ShapesEvent.BarSelected(ShapesState.BarShape.Circle))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ShapesState.BarShape.Circle, viewModel.uiState.value.barShape)
    }
}
