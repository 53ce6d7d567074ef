package text.spans

/**
 * value is a colour for the colour spans or a dip size for AbsoluteTextSize.
 */
class ValueCommand(
    spanType: SpanType,
    val value: Int
) : SpanCommand(spanType)
