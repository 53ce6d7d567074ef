/*
 * Error entry whose equality and hash use only key, so items with equal or both-null keys match.
 */
package ru.altavan.app.data.api.model

class ErrorItem (
    val key: String?
){
    var value: List<String>? = null
        private set
    override fun equals(other: Any?) = other is ErrorItem && key.equals(other.key)
    override fun hashCode() = key?.hashCode() ?: 0
}
