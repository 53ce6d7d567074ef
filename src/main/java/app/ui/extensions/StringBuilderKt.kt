/*
 * Appends one space and returns the same builder for chaining.
 */
package app.ui.extensions

fun StringBuilder.appendSpace(): StringBuilder {
    append(" ")
    return this
}
