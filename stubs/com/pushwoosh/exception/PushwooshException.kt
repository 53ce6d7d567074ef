// Stand-in for the Pushwoosh SDK (com.pushwoosh.exception.PushwooshException): a failed SDK call.
package com.pushwoosh.exception

open class PushwooshException(message: String?, cause: Throwable? = null) : Exception(message, cause)
