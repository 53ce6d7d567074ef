/*
 * Carries the first-line and following-line indents read by SpanType.LeadingMargin.
 */
package text.spans

class LeadingMarginCommand protected constructor() : SpanCommand(null) {

    var first: Int = 0
        private set

    var rest: Int = 0
        private set
}
