/*
 * Lists the two order support states, each with its status text.
 */
package ru.altavan.app.domain

enum class OrderSupportStatus(val status: String) {
    ACTIVE("Active"), CLOSED("Closed")
}
