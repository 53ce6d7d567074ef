// Stand-in for input-mask-android (com.redmadrobot.inputmask.helper.Mask): formats text by a mask like "+7 [000] [000]-[00]-[00]".
package com.redmadrobot.inputmask.helper

import com.redmadrobot.inputmask.model.CaretString

/**
 * A mask format: inside `[ ]`, `0` is a required digit, `9` an optional digit, `A` a required letter,
 * `a` an optional letter, `_` a required letter or digit, `-` an optional one; `{x}` is a fixed
 * character kept in the value; any other character outside brackets is written into the text.
 */
class Mask(private val format: String) {

    private sealed class State {
        class Free(val char: Char) : State()
        class Fixed(val char: Char) : State()
        class Value(val optional: Boolean, val accepts: (Char) -> Boolean) : State()
    }

    private val states: List<State> = parse(format)

    /** The text formatted by the mask, with the caret moved to match. */
    class Result(
        val formattedText: CaretString,
        val extractedValue: String,
        val complete: Boolean
    )

    fun apply(text: CaretString): Result {
        val autocomplete = (text.caretGravity as? CaretString.CaretGravity.FORWARD)?.autocomplete ?: false
        return apply(text, autocomplete)
    }

    fun apply(text: CaretString, autocomplete: Boolean): Result {
        val input = text.string
        val caret = text.caretPosition.coerceIn(0, input.length)
        val out = StringBuilder()
        val value = StringBuilder()
        var newCaret = 0
        var index = 0
        var i = 0
        while (i < states.size) {
            val state = states[i]
            if (index >= input.length) {
                // Past the end: only fixed characters may follow, and only with autocomplete.
                if (autocomplete && caret == input.length && state !is State.Value) {
                    out.append(state.charOf())
                    if (state is State.Fixed) value.append(state.char)
                    i++
                    newCaret = out.length
                    continue
                }
                break
            }
            val c = input[index]
            when (state) {
                is State.Free -> {
                    out.append(state.char)
                    if (c == state.char) index++
                    i++
                }
                is State.Fixed -> {
                    out.append(state.char)
                    value.append(state.char)
                    if (c == state.char) index++
                    i++
                }
                is State.Value -> when {
                    state.accepts(c) -> {
                        out.append(c)
                        value.append(c)
                        index++
                        i++
                    }
                    state.optional -> i++
                    // A character the mask cannot take is dropped.
                    else -> index++
                }
            }
            // The caret stays after the last character that stood before it in the input.
            if (index <= caret) newCaret = out.length
        }
        val complete = states.subList(i.coerceAtMost(states.size), states.size)
            .all { it is State.Value && it.optional }
        return Result(
            formattedText = CaretString(out.toString(), newCaret, text.caretGravity),
            extractedValue = value.toString(),
            complete = complete
        )
    }

    private fun State.charOf(): Char = when (this) {
        is State.Free -> char
        is State.Fixed -> char
        is State.Value -> throw IllegalStateException()
    }

    private companion object {
        fun parse(format: String): List<State> {
            val states = mutableListOf<State>()
            var inValue = false
            var inFixed = false
            for (ch in format) {
                when {
                    !inValue && !inFixed && ch == '[' -> inValue = true
                    inValue && ch == ']' -> inValue = false
                    !inValue && !inFixed && ch == '{' -> inFixed = true
                    inFixed && ch == '}' -> inFixed = false
                    inFixed -> states += State.Fixed(ch)
                    inValue -> states += when (ch) {
                        '0' -> State.Value(false, Char::isDigit)
                        '9' -> State.Value(true, Char::isDigit)
                        'A' -> State.Value(false, Char::isLetter)
                        'a' -> State.Value(true, Char::isLetter)
                        '_' -> State.Value(false, Char::isLetterOrDigit)
                        '-' -> State.Value(true, Char::isLetterOrDigit)
                        else -> throw IllegalArgumentException("Unknown mask character '$ch' in $format")
                    }
                    else -> states += State.Free(ch)
                }
            }
            return states
        }
    }
}
