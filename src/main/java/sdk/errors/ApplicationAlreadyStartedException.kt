/*
 * Exception subclass that carries only a message, marked deprecated for callers.
 */
package sdk.errors

@Deprecated("Will be renamed in ApplicationAlreadyStartedException")
class ApplicationAlreadyStartedException(msg: String) : Exception(msg)
