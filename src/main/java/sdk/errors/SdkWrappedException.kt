/*
 * Exception that keeps a message and passes the given exception on as its cause.
 */
package sdk.errors

class SdkWrappedException(msg: String, parent: Exception) : Exception(msg, parent)
