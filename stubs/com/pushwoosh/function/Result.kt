// Stand-in for the Pushwoosh SDK (com.pushwoosh.function.Result): the data of an SDK call, or its failure.
package com.pushwoosh.function

import com.pushwoosh.exception.PushwooshException

class Result<T, E : PushwooshException> private constructor(val data: T?, val exception: E?) {

    val isSuccess: Boolean get() = exception == null

    companion object {
        @JvmStatic
        fun <T, E : PushwooshException> success(data: T?): Result<T, E> = Result(data, null)
    }
}
