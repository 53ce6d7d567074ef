/*
 * Holds the intent extra key for the binding source and the source value for Google Pay.
 */
package ru.altavan.app.ui.main.wallet.card_binding

const val BINDING_SOURCE_TYPE = "binding_source_type"

const val GOOGLE_TYPE_CARD = "Google Pay"
