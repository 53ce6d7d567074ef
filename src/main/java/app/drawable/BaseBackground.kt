/*
 * Builds a shape drawable with per-corner radii and a fill from a design-token color resolved
 * against the receiving view.
 */
package app.drawable

import android.graphics.drawable.Drawable
import android.view.View
import app.ui.drawable.buildShapeDrawable
import design.tokens.ColorToken
import design.tokens.ColorValue
import design.tokens.CornerRadii
import theme3.resolveViewColor

fun View.createBaseBackground(
    corners: CornerRadii,
    token: ColorToken
): Drawable {
    return buildShapeDrawable {
        // Radii are passed clockwise from top left, so bottomRight comes before bottomLeft.
        setRadii(
            corners.topLeft,
            corners.topRight,
            corners.bottomRight,
            corners.bottomLeft
        )
        setColorData(ColorValue.TokenColor(token, this@createBaseBackground.resolveViewColor(token)))
    }
}
