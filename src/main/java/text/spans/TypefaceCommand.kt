package text.spans

import android.graphics.Typeface

/**
 * A null typeface selects a family-name TypefaceSpan. Otherwise the given Typeface is used.
 */
class TypefaceCommand protected constructor() : SpanCommand(null) {
    lateinit var family: String
        private set

    var typeface: Typeface? = null
        private set
}
