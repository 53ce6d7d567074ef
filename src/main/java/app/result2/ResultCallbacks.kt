package app.result2

/** Runs block with the data of a success; gives the result back for chaining. */
inline fun <T> Result2<T>.onSuccess(block: (T) -> Unit): Result2<T> {
    if (this is Result2.Success) block(data)
    return this
}

/** Runs block with the error of a failure; gives the result back for chaining. */
inline fun <T> Result2<T>.onError(block: (Result2.Error) -> Unit): Result2<T> {
    if (this is Result2.Error) block(this)
    return this
}
