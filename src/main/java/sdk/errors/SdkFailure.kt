/*
 * Exception subclass with just a message, so callers get no wrapped cause.
 */
package sdk.errors

class SdkFailure(msg: String) : Exception(msg)
