/*
 * Builds a two-state selector background. The selected state and the default state each stack an
 * outlined rounded layer over an inset rounded fill. The two states differ only in border color:
 * the ACCENT_ACTIVE token when selected, the controlBorder resource otherwise. Radius, border
 * width, inset and the BACKGROUND_SECONDARY fill come from the same dimension and token lookups in
 * both states.
 */
package app.drawable

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import app.ui.drawable.buildSelectorDrawable
import app.ui.extensions.getColor
import app.ui.extensions.getDimenPixels
import app.ui.extensions.getDimension
import design.tokens.ColorToken
import design.tokens.ColorValue
import payment.ui2.ColorRes
import payment.ui2.DimenRes
import theme3.resolveViewColor

fun View.selectorBackground(): Drawable {
    return buildSelectorDrawable {
        addSelected {
            // The outer layer has a transparent fill, so only its border, in the resolved
            // ACCENT_ACTIVE color, is visible.
            layer {
                addLayer {
                    setRadius(getDimension(DimenRes.cornerRadius))
                    val borderWidth = getDimension(DimenRes.borderWidth)
                    setBorder(
                        ColorValue.TokenColor(
                            ColorToken.ACCENT_ACTIVE,
                            this@selectorBackground.resolveViewColor(ColorToken.ACCENT_ACTIVE)
                        ),
                        borderWidth
                    )
                    setColorData(ColorValue.SolidColor(Color.TRANSPARENT))
                }

                // The inset is read in whole pixels via getDimenPixels, while radius and border
                // width use getDimension. The inner fill reuses cornerRadius rather than reducing
                // it by the inset.
                addInsetLayer(getDimenPixels(DimenRes.innerInset)) {
                    setRadius(getDimension(DimenRes.cornerRadius))
                    setColorData(
                        ColorValue.TokenColor(
                            ColorToken.BACKGROUND_SECONDARY,
                            this@selectorBackground.resolveViewColor(ColorToken.BACKGROUND_SECONDARY)
                        )
                    )
                }
            }
        }

        // Mirrors the selected branch. Editing one branch without the other makes the states
        // differ in more than border color.
        setDefault {
            layer {
                addLayer {
                    setRadius(getDimension(DimenRes.cornerRadius))
                    val borderWidth = getDimension(DimenRes.borderWidth)
                    setBorder(
                        ColorValue.SolidColor(getColor(ColorRes.controlBorder)),
                        borderWidth
                    )
                    setColorData(ColorValue.SolidColor(Color.TRANSPARENT))
                }

                addInsetLayer(getDimenPixels(DimenRes.innerInset)) {
                    setRadius(getDimension(DimenRes.cornerRadius))
                    setColorData(
                        ColorValue.TokenColor(
                            ColorToken.BACKGROUND_SECONDARY,
                            this@selectorBackground.resolveViewColor(ColorToken.BACKGROUND_SECONDARY)
                        )
                    )
                }
            }
        }
    }
}
