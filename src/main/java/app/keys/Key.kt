/*
 * Common contract for keys: each exposes one string value.
 */
package app.keys

interface Key {
    val value: String
}
