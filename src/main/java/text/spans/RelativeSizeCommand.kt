/*
 * Holds one float, read as a text size multiplier or as a horizontal scale.
 */
package text.spans

class RelativeSizeCommand protected constructor() : SpanCommand(null) {
    var size: Float = 0F
        private set
}
