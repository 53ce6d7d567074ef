/*
 * Exception subclass that carries only a message and no cause.
 */
package sdk.errors

class SdkError(msg: String) : Exception(msg)
