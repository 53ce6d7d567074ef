/*
 * Deprecated Exception subclass holding a message string and no cause.
 */
package sdk.errors

@Deprecated("Will be renamed in NoDefinitionFoundException")
class NoDefinitionFoundException(msg: String) : Exception(msg)
