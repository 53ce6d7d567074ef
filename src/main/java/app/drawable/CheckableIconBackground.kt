/*
 * Produces a state-dependent background for a checkable icon control. A selector maps combinations
 * of enabled, checked and pressed to one of three vector icons, each built inside a gradient
 * block. The icon builders use the view only to look up colors, either from palette resources or
 * from theme tokens, when the drawable is built. The checked icon alone uses the
 * CONTROL_PRIMARY_ACTIVE token and a white second layer.
 */
package app.drawable

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import app.ui.drawable.buildSelectorDrawable
import app.ui.extensions.getColor
import design.tokens.ColorToken
import design.tokens.ColorValue
import drawing.VectorBuilder
import payment.ui2.ColorRes
import theme3.resolveViewColor

/**
 * Each spec lists the states it requires, and a minus sign marks a state that must be off.
 * Together the specs cover all four combinations of enabled and checked, and enabled states are
 * split again by pressed. For example, an enabled, checked, pressed view gets drawCheckedIcon, the
 * same as when it is not pressed.
 */
fun View.iconSelectorBackground(): Drawable {
    return buildSelectorDrawable {
        addState(
            intArrayOf(
                -android.R.attr.state_checked,
                -android.R.attr.state_enabled
            )
        ) {
            gradient {
                drawUncheckedIcon(this@iconSelectorBackground)
            }
        }
        // Despite its name, drawPressedIcon is used only here, for a disabled, checked view,
        // whether or not it is pressed. Pressing an enabled view never selects it.
        addState(
            intArrayOf(
                -android.R.attr.state_enabled,
                android.R.attr.state_checked
            )
        ) {
            gradient {
                drawPressedIcon(this@iconSelectorBackground)
            }
        }
        addState(
            intArrayOf(
                android.R.attr.state_enabled,
                android.R.attr.state_checked,
                -android.R.attr.state_pressed
            )
        ) {
            gradient {
                drawCheckedIcon(this@iconSelectorBackground)
            }
        }
        addState(
            intArrayOf(
                android.R.attr.state_enabled,
                android.R.attr.state_checked,
                android.R.attr.state_pressed
            )
        ) {
            gradient {
                drawCheckedIcon(this@iconSelectorBackground)
            }
        }
        addState(
            intArrayOf(
                android.R.attr.state_enabled,
                -android.R.attr.state_checked,
                -android.R.attr.state_pressed
            )
        ) {
            gradient {
                drawUncheckedIcon(this@iconSelectorBackground)
            }
        }
        // Pressed and unpressed enabled states draw the same icon, in both the checked and the
        // unchecked case.
        addState(
            intArrayOf(
                android.R.attr.state_enabled,
                -android.R.attr.state_checked,
                android.R.attr.state_pressed
            )
        ) {
            gradient {
                drawUncheckedIcon(this@iconSelectorBackground)
            }
        }
    }
}

/**
 * Draws two layers. The first fills the base path with controlFill. The second uses another path
 * with a transparent fill and a controlBorder border, so it contributes only an outline.
 */
private fun VectorBuilder.drawUncheckedIcon(view: View) {
    // Uses the same setSize values as the other two icon builders.
    setSize(24f, 24f, 24f, 24f)
    addLayer {
        setText(
            "M12,2L12,2A10,10 0,0 1,22 12L22,12A10,10 0,0 1,12 22L12,22A10,10 0,0 1,2 12L2,12A10,10 0,0 1,12 2z"
        )
        setColorData(ColorValue.SolidColor(view.getColor(ColorRes.controlFill)))
    }
    addLayer {
        setText(
            "M12,2.75L12,2.75A9.25,9.25 0,0 1,21.25 12L21.25,12A9.25,9.25 0,0 1,12 21.25L12,21.25A9.25,9.25 0,0 1,2.75 12L2.75,12A9.25,9.25 0,0 1,12 2.75z"
        )
        setColorData(ColorValue.SolidColor(Color.TRANSPARENT))
        setBorder(
            ColorValue.SolidColor(view.getColor(ColorRes.controlBorder)),
            1.5f,
            0.5f
        )
    }
}

/**
 * Fills the same base path as drawUncheckedIcon with the CONTROL_PRIMARY_ACTIVE token, resolved
 * against the view at build time, then adds a second path as a white layer.
 */
private fun VectorBuilder.drawCheckedIcon(view: View) {
    setSize(24f, 24f, 24f, 24f)
    addLayer {
        setText(
            "M12,2L12,2A10,10 0,0 1,22 12L22,12A10,10 0,0 1,12 22L12,22A10,10 0,0 1,2 12L2,12A10,10 0,0 1,12 2z"
        )
        setColorData(
            ColorValue.TokenColor(
                ColorToken.CONTROL_PRIMARY_ACTIVE,
                view.resolveViewColor(ColorToken.CONTROL_PRIMARY_ACTIVE)
            )
        )
    }
    addLayer {
        setText(
            "M12,18C15.3137,18 18,15.3137 18,12C18,8.6863 15.3137,6 12,6C8.6863,6 6,8.6863 6,12C6,15.3137 8.6863,18 12,18Z"
        )
        setColorData(ColorValue.SolidColor(Color.WHITE))
    }
}

/**
 * Reuses both paths of drawCheckedIcon but colors them from palette resources: controlBorder with
 * an extra 0.5f argument for the base, and controlFill for the second layer.
 */
private fun VectorBuilder.drawPressedIcon(view: View) {
    setSize(24f, 24f, 24f, 24f)
    addLayer {
        setText(
            "M12,2L12,2A10,10 0,0 1,22 12L22,12A10,10 0,0 1,12 22L12,22A10,10 0,0 1,2 12L2,12A10,10 0,0 1,12 2z"
        )
        setColorData(ColorValue.SolidColor(view.getColor(ColorRes.controlBorder), 0.5f))
    }
    addLayer {
        setText(
            "M12,18C15.3137,18 18,15.3137 18,12C18,8.6863 15.3137,6 12,6C8.6863,6 6,8.6863 6,12C6,15.3137 8.6863,18 12,18Z"
        )
        setColorData(ColorValue.SolidColor(view.getColor(ColorRes.controlFill)))
    }
}
