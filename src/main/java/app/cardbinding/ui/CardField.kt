/*
 * Lists the card-entry fields, plus a `Filled` value that follows the last field.
 */
package app.cardbinding.ui

enum class CardField {
    Number,
    Date,
    Cvv,
    Filled,
}
