/*
 * Card form fields, plus Filled, carried by OnNextClicked as currentState.
 */
package app.zalrevik

enum class CardFieldType { Number, Date, Cvv, Filled }
