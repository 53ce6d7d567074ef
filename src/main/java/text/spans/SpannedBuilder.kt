/*
 * Builds styled text by appending strings and adding span commands at the current end; nothing is
 * styled until build. Each command starts where the text ended when it was added and, at build,
 * stretches to the final end, so spans nest by their start position.
 */
package text.spans

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import app.ui.extensions.getColorRes
import design.tokens.ColorToken
import java.util.Stack
import theme3.ColorThemeManager

class SpannedBuilder(val context: Context /*for resources*/) {
    private val builder = SpannableStringBuilder()
    /**
     * Iterating the Stack walks the commands oldest first, in the order they were added.
     */
    private val commands = Stack<SpanCommand>()

    private fun addCommand(spanCommand: SpanCommand): SpannedBuilder {
        spanCommand.setStart(builder.length)
        commands.push(spanCommand)

        return this
    }

    fun appendResource(resource: Int): SpannedBuilder {
        builder.append(context.getString(resource))

        return this
    }

    fun append(string: CharSequence): SpannedBuilder {
        builder.append(string)
        return this
    }

    fun build(): Spanned {
        // Example: append "Price: ", then appendStrikethrough, then append "100", and the
        // strikethrough covers offsets 7 to 9.
        for (command: SpanCommand in commands)
            command.applySpan(builder)

        // Clearing keeps a second build from applying the same spans again, while the text stays
        // in the builder.
        commands.clear()
        return builder
    }

    fun appendAppearance(appearance: Int): SpannedBuilder {
        return addCommand(
            AppearanceCommand(
                SpanCommand.SpanType.Appearance,
                context,
                appearance
            )
        )
    }


    fun appendStrikethrough(): SpannedBuilder {
        return addCommand(SpanCommand(SpanCommand.SpanType.Strikethrough))
    }


    fun appendSuperscript(): SpannedBuilder {
        return addCommand(SpanCommand(SpanCommand.SpanType.Superscript))
    }

    fun appendTextColor(/* argb: */color: Int): SpannedBuilder {
        return addCommand(ValueCommand(SpanCommand.SpanType.TextColor, color))
    }

    fun appendColorToken(token: ColorToken) {
        // The token is resolved to a colour int now, when this is called, not at build.
        addCommand(ValueCommand(
            SpanCommand.SpanType.TextColor,
            ColorThemeManager.resolveToken(token, context)
        ))
    }

    fun appendColorResource(resColor: Int): SpannedBuilder {
        return addCommand(
            ValueCommand(
                SpanCommand.SpanType.TextColor,
                context.getColorRes(resColor)
            )
        )
    }

}
