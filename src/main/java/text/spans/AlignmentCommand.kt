/*
 * Holds the Layout.Alignment that SpanType.Alignment turns into an AlignmentSpan.
 */
package text.spans

import android.text.Layout

class AlignmentCommand protected constructor() : SpanCommand(null) {

    lateinit var alignment: Layout.Alignment
        private set
}
