/*
 * Collects Compose Shape values, plus two Dp lengths, as read-only properties grouped into nested
 * holder classes. Constructing ElevationTokens builds every holder once through its property
 * initializers, and nothing changes afterwards. Callers reach a value by path, such as
 * card.highlighted for a 16 dp rounded rectangle versus card.regular at 12 dp. Many paths resolve
 * to the same 12 dp radius, so a path records where a shape is used rather than a distinct look.
 */
package app.design.elevation

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Shapes that shadows and raised surfaces are drawn in.
 */
class ElevationTokens {
    val badge = BadgeTokens()
    /**
     * The holders are nested, not inner, so they keep no reference to ElevationTokens and can be
     * created on their own, for example ElevationTokens.BadgeTokens().
     */
    class BadgeTokens {
        val shape: Shape = RoundedCornerShape(8.dp)
    }
    val button = ButtonTokens()
    class ButtonTokens {
        val shape: Shape = RoundedCornerShape(12.dp)
    }
    val card = CardTokens()
    class CardTokens {
        val highlighted: Shape = RoundedCornerShape(16.dp)
        val regular: Shape = RoundedCornerShape(12.dp)
        val shape: Shape = RoundedCornerShape(12.dp)
    }
    val cardSm = CardSmTokens()
    class CardSmTokens {
        val shape: Shape = RoundedCornerShape(12.dp)
    }
    val cards = CardsTokens()
    class CardsTokens {
        val shape: Shape = RoundedCornerShape(12.dp)
    }
    val circle: Shape = CircleShape
    val containerShape: Shape = RoundedCornerShape(12.dp)
    val corners = CornersTokens()
    class CornersTokens {
        val cell: Shape = RoundedCornerShape(8.dp)
        val medium: Shape = RoundedCornerShape(12.dp)
        val photoShape: Shape = RoundedCornerShape(12.dp)
        val tab: Shape = RoundedCornerShape(4.dp)
    }
    val draggerShape: Shape = RoundedCornerShape(24.dp)
    val full: Shape = CircleShape
    val icon: Shape = RoundedCornerShape(12.dp)
    val medium: Shape = RoundedCornerShape(12.dp)
    val panel = PanelTokens()
    class PanelTokens {
        val shape: Shape = RoundedCornerShape(12.dp)
    }
    val placeholder = PlaceholderTokens()
    class PlaceholderTokens {
        val shape: Shape = RoundedCornerShape(12.dp)
    }
    /**
     * A Dp length, not a Shape like its neighbours; at density 2.0 it measures 8 px.
     */
    val progressBar: Dp = 4.dp
    val rounded = RoundedTokens()
    class RoundedTokens {
        val badge: Shape = RoundedCornerShape(8.dp)
        val card: Shape = RoundedCornerShape(16.dp)
        val placeholder: Shape = RoundedCornerShape(4.dp)
        val r12: Shape = RoundedCornerShape(12.dp)
        val r16: Shape = RoundedCornerShape(16.dp)
        val r20: Shape = RoundedCornerShape(20.dp)
        val r24: Shape = RoundedCornerShape(24.dp)
        val skeleton: Shape = RoundedCornerShape(4.dp)
    }
    val shape: Shape = RoundedCornerShape(12.dp)
    val shapes = ShapesTokens()
    class ShapesTokens {
        val medium: Shape = RoundedCornerShape(12.dp)
    }
    val small = SmallTokens()
    class SmallTokens {
        val shape: Shape = RoundedCornerShape(12.dp)
    }
    /**
     * The corner radius is 30 percent of the shape's shorter side, so a 40 by 40 dp icon gets 12
     * dp corners, and so does a 100 by 40 dp bar.
     */
    val squircle: Shape = RoundedCornerShape(percent = 30)
    val surface = SurfaceTokens()
    class SurfaceTokens {
        val medium: Dp = 16.dp
        val shape: Shape = RoundedCornerShape(12.dp)
    }
    val surfaces = SurfacesTokens()
    class SurfacesTokens {
        val card: Shape = RoundedCornerShape(16.dp)
    }
}
