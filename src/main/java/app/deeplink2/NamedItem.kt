/*
 * Declares a single-method contract exposing a String name through getName().
 */
package app.deeplink2

interface NamedItem {
    fun getName() : String
}
