/*
 * Builds the checkbox's button drawable as a state list of vector images. applyCheckBoxStyle
 * passes buildSelectorBackground to buildSelectorDrawable, which adds one entry per state
 * combination. Each entry builds a vector with 24 for all four setSize arguments, made of one or
 * two path layers. Every path gets its text and a fill, and some also get a 1.5 border. Colors
 * come from getColor with ColorRes, or from resolveViewColor with a token, when the builders run.
 * Several functions repeat the same path strings and differ only in colors and borders, so
 * changing one state's shape means editing the matching strings in the others.
 */
package app.drawable

import ru.telvolin.paysdkuikit.PaySdkUIKitCheckBox
import app.ui.drawable.DrawableBuilder
import app.ui.drawable.StateListBuilder
import app.ui.drawable.buildSelectorDrawable
import app.ui.extensions.getColor
import design.tokens.ColorToken
import design.tokens.ColorValue
import drawing.LabelBuilder
import drawing.VectorBuilder
import payment.ui2.ColorRes
import payment.ui2.PaymentScenarioUseCase
import theme3.resolveViewColor

/**
 * Only the highlighted entry uses this, through buildDisabledContent. It has the same outline text
 * and checkboxFill fill as buildUncheckedRingPath, but its border uses highlightedStroke instead
 * of checkboxStroke.
 */
private fun PaySdkUIKitCheckBox.buildRingPath(path: LabelBuilder) {
    path.setText("M3.829,9.978C4.027,7.312 4.131,6.302 5.216,5.216C6.302,4.131 7.312,4.027 9.978,3.829C10.641,3.78 11.322,3.75 12,3.75C12.678,3.75 13.359,3.78 14.021,3.829C16.688,4.027 17.698,4.131 18.784,5.216C19.869,6.302 19.973,7.312 20.171,9.978C20.22,10.641 20.25,11.322 20.25,12C20.25,12.678 20.22,13.359 20.171,14.021C19.973,16.688 19.869,17.698 18.784,18.784C17.698,19.869 16.688,19.973 14.021,20.171C13.359,20.22 12.678,20.25 12,20.25C11.322,20.25 10.641,20.22 9.978,20.171C7.312,19.973 6.302,19.869 5.216,18.784C4.131,17.698 4.027,16.688 3.829,14.021C3.78,13.359 3.75,12.678 3.75,12C3.75,11.322 3.78,10.641 3.829,9.978Z")
    path.setColorData(ColorValue.SolidColor(getColor(ColorRes.checkboxFill)))
    path.setBorder(ColorValue.SolidColor(getColor(ColorRes.highlightedStroke)), 1.5F)
}
/**
 * Draws the unchecked enabled entry as one layer: the outline with a checkboxFill fill and a
 * checkboxStroke border.
 */
private fun PaySdkUIKitCheckBox.buildRingVector(drawable: DrawableBuilder) {
    drawable.gradient { buildRingVectorContent(this) }
}

private fun PaySdkUIKitCheckBox.buildRingVectorContent(vector: VectorBuilder) {
    vector.setSize(24.0f, 24.0f, 24.0f, 24.0f)
    vector.addLayer { buildUncheckedRingPath(this) }
}

private fun PaySdkUIKitCheckBox.buildUncheckedRingPath(path: LabelBuilder) {
    path.setText("M3.829,9.978C4.027,7.312 4.131,6.302 5.216,5.216C6.302,4.131 7.312,4.027 9.978,3.829C10.641,3.78 11.322,3.75 12,3.75C12.678,3.75 13.359,3.78 14.021,3.829C16.688,4.027 17.698,4.131 18.784,5.216C19.869,6.302 19.973,7.312 20.171,9.978C20.22,10.641 20.25,11.322 20.25,12C20.25,12.678 20.22,13.359 20.171,14.021C19.973,16.688 19.869,17.698 18.784,18.784C17.698,19.869 16.688,19.973 14.021,20.171C13.359,20.22 12.678,20.25 12,20.25C11.322,20.25 10.641,20.22 9.978,20.171C7.312,19.973 6.302,19.869 5.216,18.784C4.131,17.698 4.027,16.688 3.829,14.021C3.78,13.359 3.75,12.678 3.75,12C3.75,11.322 3.78,10.641 3.829,9.978Z")
    path.setColorData(ColorValue.SolidColor(getColor(ColorRes.checkboxFill)))
    path.setBorder(ColorValue.SolidColor(getColor(ColorRes.checkboxStroke)), 1.5F)
}
/**
 * Draws the unchecked disabled entry. It uses the same outline text filled with disabledFill, and
 * unlike the enabled ring it sets no border.
 */
private fun PaySdkUIKitCheckBox.buildRingVectorAlt(drawable: DrawableBuilder) {
    drawable.gradient { buildRingVectorContentAlt(this) }
}

private fun PaySdkUIKitCheckBox.buildRingVectorContentAlt(vector: VectorBuilder) {
    vector.setSize(24.0f, 24.0f, 24.0f, 24.0f)
    vector.addLayer { buildRingPathFilled(this) }
}

private fun PaySdkUIKitCheckBox.buildRingPathFilled(path: LabelBuilder) {
    path.setText("M3.829,9.978C4.027,7.312 4.131,6.302 5.216,5.216C6.302,4.131 7.312,4.027 9.978,3.829C10.641,3.78 11.322,3.75 12,3.75C12.678,3.75 13.359,3.78 14.021,3.829C16.688,4.027 17.698,4.131 18.784,5.216C19.869,6.302 19.973,7.312 20.171,9.978C20.22,10.641 20.25,11.322 20.25,12C20.25,12.678 20.22,13.359 20.171,14.021C19.973,16.688 19.869,17.698 18.784,18.784C17.698,19.869 16.688,19.973 14.021,20.171C13.359,20.22 12.678,20.25 12,20.25C11.322,20.25 10.641,20.22 9.978,20.171C7.312,19.973 6.302,19.869 5.216,18.784C4.131,17.698 4.027,16.688 3.829,14.021C3.78,13.359 3.75,12.678 3.75,12C3.75,11.322 3.78,10.641 3.829,9.978Z")
    path.setColorData(ColorValue.SolidColor(getColor(ColorRes.disabledFill)))
}
/**
 * Draws the checked disabled entry in two layers. The first fills the combined outline-and-mark
 * text with disabledFill. The second repeats only the mark subpath in disabledMark.
 */
private fun PaySdkUIKitCheckBox.buildCheckVector(drawable: DrawableBuilder) {
    drawable.gradient { buildCheckVectorContent(this) }
}

private fun PaySdkUIKitCheckBox.buildCheckVectorContent(vector: VectorBuilder) {
    vector.setSize(24.0f, 24.0f, 24.0f, 24.0f)
    vector.addLayer { buildCheckCirclePath(this) }
    vector.addLayer { buildCheckMarkPath(this) }
}

private fun PaySdkUIKitCheckBox.buildCheckCirclePath(path: LabelBuilder) {
    path.setText("M4.686,4.686C3.373,5.999 3.276,7.307 3.081,9.923C3.031,10.601 3,11.3 3,12C3,12.7 3.031,13.399 3.081,14.077C3.276,16.693 3.373,18.001 4.686,19.314C5.999,20.627 7.307,20.724 9.923,20.919C10.601,20.969 11.3,21 12,21C12.7,21 13.399,20.969 14.077,20.919C16.693,20.724 18.001,20.627 19.314,19.314C20.627,18.001 20.724,16.693 20.919,14.077C20.969,13.399 21,12.7 21,12C21,11.3 20.969,10.601 20.919,9.923C20.724,7.307 20.627,5.999 19.314,4.686C18.001,3.373 16.693,3.276 14.077,3.081C13.399,3.031 12.7,3 12,3C11.3,3 10.601,3.031 9.923,3.081C7.307,3.276 5.999,3.373 4.686,4.686ZM16.207,10.207C16.597,9.817 16.597,9.183 16.207,8.793C15.816,8.402 15.183,8.402 14.793,8.793L11,12.586L9.707,11.293C9.316,10.902 8.683,10.902 8.293,11.293C7.902,11.683 7.902,12.317 8.293,12.707L10.293,14.707C10.683,15.098 11.316,15.098 11.707,14.707L16.207,10.207Z")
    path.setColorData(ColorValue.SolidColor(getColor(ColorRes.disabledFill)))
}

private fun PaySdkUIKitCheckBox.buildCheckMarkPath(path: LabelBuilder) {
    // This text equals the subpath after the second M in buildCheckCirclePath, so this layer
    // covers exactly the mark region of the layer added before it.
    path.setText("M16.207,10.207C16.597,9.817 16.597,9.183 16.207,8.793C15.816,8.402 15.183,8.402 14.793,8.793L11,12.586L9.707,11.293C9.316,10.902 8.683,10.902 8.293,11.293C7.902,11.683 7.902,12.317 8.293,12.707L10.293,14.707C10.683,15.098 11.316,15.098 11.707,14.707L16.207,10.207Z")
    path.setColorData(ColorValue.SolidColor(getColor(ColorRes.disabledMark)))
}

/**
 * Public entry point that replaces buttonDrawable with a newly built selector. Colors are looked
 * up by the builder functions and not stored here, so call it again to pick up changed colors.
 */
fun PaySdkUIKitCheckBox.applyCheckBoxStyle() {
    buttonDrawable = buildSelectorDrawable { buildSelectorBackground(this) }
}

// State: Custom checkbox selector background
private fun PaySdkUIKitCheckBox.buildSelectorBackground(
    builder: StateListBuilder
) {
    // Negative attribute ids mean that state must be absent, as in Android state lists. If the
    // selector picks the first matching entry, as a StateListDrawable does, this order matters. A
    // box that is checked, enabled and highlighted takes this first entry. A box that is
    // unchecked, enabled and highlighted takes the highlighted entry, because that entry comes
    // before the unchecked enabled one.
    builder.addState(
        intArrayOf(
            android.R.attr.state_checked,
            android.R.attr.state_enabled
        )
    ) {
        buildCheckedEnabledState(this)
    }
    // This entry requires only the custom stateHighlighted and lists no checked or enabled
    // condition. It draws the ring with the highlightedStroke border from buildRingPath.
    builder.addState(
        intArrayOf(
            PaymentScenarioUseCase.stateHighlighted
        )
    ) {
        buildDisabledState(this)
    }
    // checked=false, enabled
    builder.addState(
        intArrayOf(
            -android.R.attr.state_checked,
            android.R.attr.state_enabled
        )
    ) {
        buildRingVector(this)
    }

    // checked=false, disabled
    builder.addState(
        intArrayOf(
            -android.R.attr.state_checked,
            -android.R.attr.state_enabled
        )
    ) {
        buildRingVectorAlt(this)
    }


    // checked=true, disabled
    builder.addState(
        intArrayOf(
            android.R.attr.state_checked,
            -android.R.attr.state_enabled
        )
    ) {
        buildCheckVector(this)
    }
}

/**
 * Draws the checked enabled entry: the combined outline-and-mark path in CONTROL_PRIMARY_ACTIVE,
 * then the mark alone in white as a second layer.
 */
private fun PaySdkUIKitCheckBox.buildCheckedEnabledState(drawable: DrawableBuilder) {
    drawable.gradient { buildCheckedEnabledContent(this) }
}

private fun PaySdkUIKitCheckBox.buildCheckedEnabledContent(vector: VectorBuilder) {
    vector.setSize(24f, 24f, 24f, 24f)
    vector.addLayer { buildCheckedEnabledPath(this) }
    vector.addLayer { buildCheckedEnabledMark(this) }
}

private fun PaySdkUIKitCheckBox.buildCheckedEnabledPath(path: LabelBuilder) {
    path.setText("M4.686,4.686C3.373,5.999 3.276,7.307 3.081,9.923C3.031,10.601 3,11.3 3,12C3,12.7 3.031,13.399 3.081,14.077C3.276,16.693 3.373,18.001 4.686,19.314C5.999,20.627 7.307,20.724 9.923,20.919C10.601,20.969 11.3,21 12,21C12.7,21 13.399,20.969 14.077,20.919C16.693,20.724 18.001,20.627 19.314,19.314C20.627,18.001 20.724,16.693 20.919,14.077C20.969,13.399 21,12.7 21,12C21,11.3 20.969,10.601 20.919,9.923C20.724,7.307 20.627,5.999 19.314,4.686C18.001,3.373 16.693,3.276 14.077,3.081C13.399,3.031 12.7,3 12,3C11.3,3 10.601,3.031 9.923,3.081C7.307,3.276 5.999,3.373 4.686,4.686ZM16.207,10.207C16.597,9.817 16.597,9.183 16.207,8.793C15.816,8.402 15.183,8.402 14.793,8.793L11,12.586L9.707,11.293C9.316,10.902 8.683,10.902 8.293,11.293C7.902,11.683 7.902,12.317 8.293,12.707L10.293,14.707C10.683,15.098 11.316,15.098 11.707,14.707L16.207,10.207Z")
    // TokenColor carries the token together with the color that resolveViewColor returns for this
    // view when the builder runs.
    path.setColorData(
        ColorValue.TokenColor(
            ColorToken.CONTROL_PRIMARY_ACTIVE,
            resolveViewColor(ColorToken.CONTROL_PRIMARY_ACTIVE)
        )
    )
}

private fun PaySdkUIKitCheckBox.buildCheckedEnabledMark(path: LabelBuilder) {
    path.setText("M16.207,10.207C16.597,9.817 16.597,9.183 16.207,8.793C15.816,8.402 15.183,8.402 14.793,8.793L11,12.586L9.707,11.293C9.316,10.902 8.683,10.902 8.293,11.293C7.902,11.683 7.902,12.317 8.293,12.707L10.293,14.707C10.683,15.098 11.316,15.098 11.707,14.707L16.207,10.207Z")
    // 0xFFFFFFFF does not fit in Int, so Kotlin types the literal as Long. toInt() keeps the low
    // 32 bits and gives -1, which as an ARGB value is opaque white.
    path.setColorData(ColorValue.SolidColor(0xFFFFFFFF.toInt()))
}

// State: custom highlighted attribute
private fun PaySdkUIKitCheckBox.buildDisabledState(drawable: DrawableBuilder) {
    // Used by the stateHighlighted entry in buildSelectorBackground. It builds a single layer from
    // buildRingPath.
    drawable.gradient { buildDisabledContent(this) }
}

private fun PaySdkUIKitCheckBox.buildDisabledContent(vector: VectorBuilder) {
    vector.setSize(24.0f, 24.0f, 24.0f, 24.0f)
    vector.addLayer { buildRingPath(this) }
}
