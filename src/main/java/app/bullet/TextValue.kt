/*
 * Wraps a text string as either a Plain or a Rich variant, both exposing text.
 */
package app.bullet

sealed class TextValue(val text: String) {
    class Plain(text: String) : TextValue(text)
    class Rich(text: String) : TextValue(text)
}
