/*
 * One transaction of a page; its id may be null.
 */
package ru.altavan.app.data.api.model

data class Transaction(
    val id: String?
)
