/*
 * Exception subclass built from a single message string, with no cause.
 */
package sdk.errors

class SdkStateException(s: String) : Exception(s)
