// Stand-in for the Pushwoosh SDK (com.pushwoosh.function.Callback): the result handler of an SDK call.
package com.pushwoosh.function

import com.pushwoosh.exception.PushwooshException

fun interface Callback<T, E : PushwooshException> {
    fun process(result: Result<T, E>)
}
