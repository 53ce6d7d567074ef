/*
 * Carries a context and text appearance resource for SpanType.Appearance's TextAppearanceSpan.
 */
package text.spans

import android.content.Context

class AppearanceCommand(spanType: SpanType, val context: Context, val appearance: Int) :
    SpanCommand(spanType)
