/*
 * Lists the input categories, with UNKNOWN for anything not classified.
 */
package app.input.format

internal enum class InputType {

    CARD,

    CARD_DATE,

    PHONE,

    BILL,

    DATE,

    UNKNOWN
}
