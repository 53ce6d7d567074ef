/*
 * Builds rounded-rectangle backgrounds for any View. setSelectorBackground installs a state list
 * with a focused entry and a default entry. Both entries share the strokeWidth border width, the
 * cornerRadius radius and a BACKGROUND_SECONDARY fill, and differ only in border color.
 * setBaseBackground installs one fixed shape with a highlightedStroke border.
 */
package app.drawable

import android.graphics.drawable.Drawable
import android.view.View
import app.ui.drawable.DrawableBuilder
import app.ui.drawable.StateListBuilder
import app.ui.drawable.buildSelectorDrawable
import app.ui.drawable.buildShapeDrawable
import app.ui.extensions.getColor
import app.ui.extensions.getDimension as getDimension2
import design.tokens.ColorToken
import design.tokens.ColorValue
import drawing.RoundedRectBuilder
import payment.ui2.ColorRes
import payment.ui2.DimenRes
import theme3.resolveViewColor

/**
 * Replaces the view's current background. Each call builds a new drawable from the current
 * resources and theme.
 */
fun View.setSelectorBackground() {
    background = createSelectorBackground()
}


/**
 * Returns the same selector that setSelectorBackground assigns, instead of attaching it to the
 * view.
 */
fun View.createSelectorBackground(): Drawable {

    return buildSelectorDrawable { buildSelectorBackground(this) }
}


/**
 * The focused entry is added first, and setDefault supplies the entry used in other states.
 */
private fun View.buildSelectorBackground(builder: StateListBuilder) {

    // focused: accent border
    builder.addFocused { buildFocusedState(this) }

    // default: neutral border
    builder.setDefault { buildDefaultState(this) }
}


private fun View.buildFocusedState(drawable: DrawableBuilder) {

    drawable.shape { buildFocusedBase(this) }
}

private fun View.buildFocusedBase(builder: RoundedRectBuilder) {

    val borderW = getDimension2(DimenRes.strokeWidth)


    // The focused border color comes from the ACCENT_ACTIVE theme token, while the default state
    // uses the fixed fieldStroke color resource.
    builder.setBorder(
        ColorValue.TokenColor(
            ColorToken.ACCENT_ACTIVE,
            resolveViewColor(ColorToken.ACCENT_ACTIVE)
        ),
        borderW
    )

    builder.setRadius(getDimension2(DimenRes.cornerRadius))

    builder.setColorData(
        ColorValue.TokenColor(
            ColorToken.BACKGROUND_SECONDARY,
            resolveViewColor(ColorToken.BACKGROUND_SECONDARY)
        )
    )
}


private fun View.buildDefaultState(drawable: DrawableBuilder) {

    drawable.shape { buildDefaultBase(this) }
}

private fun View.buildDefaultBase(builder: RoundedRectBuilder) {

    val borderW = getDimension2(DimenRes.strokeWidth)


    // This is the neutral border. Width, radius and fill match the focused shape, so gaining focus
    // changes only the border color.
    builder.setBorder(
        ColorValue.SolidColor(getColor(ColorRes.fieldStroke)),
        borderW
    )

    builder.setRadius(getDimension2(DimenRes.cornerRadius))

    builder.setColorData(
        ColorValue.TokenColor(
            ColorToken.BACKGROUND_SECONDARY,
            resolveViewColor(ColorToken.BACKGROUND_SECONDARY)
        )
    )
}


fun View.setBaseBackground() {
    background = buildShapeDrawable { buildBaseBackground(this) }
}

/**
 * This shape does not depend on state, so focus leaves its highlightedStroke border unchanged.
 */
private fun View.buildBaseBackground(builder: RoundedRectBuilder) {

    val borderW = getDimension2(DimenRes.strokeWidth)


    builder.setBorder(
        ColorValue.SolidColor(getColor(ColorRes.highlightedStroke)),
        borderW
    )

    builder.setRadius(getDimension2(DimenRes.cornerRadius))

    builder.setColorData(
        ColorValue.TokenColor(
            ColorToken.BACKGROUND_SECONDARY,
            resolveViewColor(ColorToken.BACKGROUND_SECONDARY)
        )
    )
}
