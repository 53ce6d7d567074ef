/*
 * Functional interface, so a lambda can serve as a handler for AssertionError values.
 */
package logging

public fun interface ErrorHandler {
    public fun handle(error: AssertionError)
}
