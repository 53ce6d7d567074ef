/*
 * Turns recorded formatting requests into Android text spans. Each command remembers the builder
 * offset where it began, and applySpan later covers the text from that offset to the builder's
 * current end. The SpanType enum maps each kind to a span object and downcasts the command to the
 * subclass that carries its parameters, so a command's class must match its type.
 */
package text.spans

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.text.style.RelativeSizeSpan
import android.text.style.ScaleXSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.TextAppearanceSpan
import android.text.style.TypefaceSpan
import android.text.style.UnderlineSpan
import ru.telvolin.paysdkuikit.span.CustomTypefaceSpan

/**
 * applySpan needs a non-null span type, since the !! operator throws NullPointerException on null.
 */
open class SpanCommand(private val mSpanType: SpanType?) {
    /**
     * Offset into the builder where this span begins; it stays 0 until setStart is called.
     */
    private var start: Int = 0

    /**
     * The span covers from start to the builder's length at call time. Example: start 7 and length
     * 10 covers offsets 7 to 9. Exclusive-exclusive means text inserted later at either edge stays
     * unstyled, and Android rejects such a span when start equals the length.
     */
    fun applySpan(sb: SpannableStringBuilder) {
        sb.setSpan(mSpanType!!.createSpan(this), start, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun setStart(pos: Int) {
        this.start = pos
    }

    enum class SpanType {
        Normal {
            override fun createSpan(spanCommand: SpanCommand): Any {
                return StyleSpan(Typeface.NORMAL)
            }
        },
        Bold {
            override fun createSpan(spanCommand: SpanCommand): Any {
                return StyleSpan(Typeface.BOLD)
            }
        },
        Italic {
            override fun createSpan(spanCommand: SpanCommand): Any {
                return StyleSpan(Typeface.ITALIC)
            }
        },
        Appearance {
            override fun createSpan(spanCommand: SpanCommand): Any {
                // Throws ClassCastException unless the command is an AppearanceCommand; the same
                // rule holds for every downcast below.
                val appearanceCommand: AppearanceCommand = spanCommand as AppearanceCommand
                return TextAppearanceSpan(appearanceCommand.context, appearanceCommand.appearance)
            }
        },
        BgColor {
            override fun createSpan(spanCommand: SpanCommand): Any {
                // ValueCommand's int is read here as a colour, but AbsoluteTextSize reads it as a
                // size.
                return BackgroundColorSpan((spanCommand as ValueCommand).value)
            }
        },
        TextColor {
            override fun createSpan(spanCommand: SpanCommand): Any {
                return ForegroundColorSpan((spanCommand as ValueCommand).value)
            }
        },
        Subscript {
            override fun createSpan(spanCommand: SpanCommand): Any {
                return SubscriptSpan()
            }
        },
        Superscript {
            override fun createSpan(spanCommand: SpanCommand): Any {
                return SuperscriptSpan()
            }
        },
        Underline {
            override fun createSpan(spanCommand: SpanCommand): Any {
                return UnderlineSpan()
            }
        },
        Strikethrough {
            override fun createSpan(spanCommand: SpanCommand): Any {
                return StrikethroughSpan()
            }
        },
        Font {
            override fun createSpan(spanCommand: SpanCommand): Any {
                val typefaceCommand: TypefaceCommand = spanCommand as TypefaceCommand
                // Without a Typeface object, the span resolves the font by family name alone.
                if (typefaceCommand.typeface == null)
                    return TypefaceSpan(typefaceCommand.family)
                else
                    return CustomTypefaceSpan(typefaceCommand.family, typefaceCommand.typeface)
            }
        },
        RelativeTextSize {
            override fun createSpan(spanCommand: SpanCommand): Any {
                return RelativeSizeSpan((spanCommand as RelativeSizeCommand).size)
            }
        },
        AbsoluteTextSize {
            override fun createSpan(spanCommand: SpanCommand): Any {
                // The true flag reads the value in density-independent pixels, so 16 means 16dp.
                return AbsoluteSizeSpan((spanCommand as ValueCommand).value, true)
            }
        },
        TextScaleX {
            override fun createSpan(spanCommand: SpanCommand): Any {
                // Reuses RelativeSizeCommand's size as a horizontal scale factor, so 2f draws
                // glyphs twice as wide.
                return ScaleXSpan((spanCommand as RelativeSizeCommand).size)
            }
        },
        LeadingMargin {
            override fun createSpan(spanCommand: SpanCommand): Any {
                val leadingMarginCommand: LeadingMarginCommand = spanCommand as LeadingMarginCommand
                // first indents a paragraph's opening line and rest indents its following lines,
                // both in pixels.
                return LeadingMarginSpan.Standard(
                    leadingMarginCommand.first,
                    leadingMarginCommand.rest
                )
            }
        },
        Alignment {
            override fun createSpan(spanCommand: SpanCommand): Any {
                return AlignmentSpan.Standard((spanCommand as AlignmentCommand).alignment)
            }
        };

        abstract fun createSpan(spanCommand: SpanCommand): Any
    }
}
