/*
 * Pairs each item status with a fixed display label that getLabel returns.
 */
package app.support

enum class ItemStatus(private val label: String) {
    ACTIVE("Active"),
    CLOSED("Closed");

    fun getLabel(): String = label
}
