/*
 * Supplier of an integer result code that callers invoke like a function.
 */
package app.result

public fun interface ResultCodeSource {
    public operator fun invoke(): Int
}
