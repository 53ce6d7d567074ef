/*
 * Exception subclass holding just a message; it stores no timeout value.
 */
package sdk.errors

class SdkTimeoutException(msg: String) : Exception(msg)
