// Stand-in for input-mask-android (com.redmadrobot.inputmask.model.CaretString): a text with its caret position.
package com.redmadrobot.inputmask.model

/** [string] with the caret at [caretPosition]; [caretGravity] says whether a mask may complete the text after it. */
data class CaretString(
    val string: String,
    val caretPosition: Int,
    val caretGravity: CaretGravity = CaretGravity.FORWARD(false)
) {
    sealed class CaretGravity {
        /** The caret moves forward; with [autocomplete] the mask appends the fixed characters that follow. */
        data class FORWARD(val autocomplete: Boolean) : CaretGravity()

        /** The caret moves backward (deleting); nothing is appended. */
        data class BACKWARD(val autoskip: Boolean) : CaretGravity()
    }
}
