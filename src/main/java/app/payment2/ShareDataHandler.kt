/*
 * One-method contract for clearing shared data, implemented by ShareDataHandlerImpl.
 */
package app.payment2

interface ShareDataHandler {
    fun clearShareData()
}
