/*
 * Declares the one-shot effects of the typography screen; Finish asks to close it.
 */
package app.soltetia.typography

sealed class TypographyEffect {
    data object Finish : TypographyEffect()
}
