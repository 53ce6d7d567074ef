// Stand-in for the verify-core SDK (ru.pelraro.verify.core.requests.response.ResponseBase): a server answer carrying data of type T.
package ru.pelraro.verify.core.requests.response

import ru.pelraro.verify.core.utils.Gsonable

abstract class ResponseBase<T> : Gsonable {
    /** The answer's payload, when the server sent one. */
    var data: T? = null

    open fun isOk(): Boolean = data != null
}
