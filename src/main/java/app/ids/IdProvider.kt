/*
 * Declares a suspending lookup of an integer ID, which may be null.
 */
package app.ids

interface IdProvider {
    suspend fun fetchId(): Int?
}
