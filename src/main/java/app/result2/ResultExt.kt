package app.result2

fun Result2<*>.succeeded(): Boolean {
    return this is Result2.Success
}

/**
 * Returns null both for any Error and for a Success whose data is null.
 */
fun <T> Result2<T>.getOrNull(): T? {
    return if (this is Result2.Success) {
        this.data
    } else {
        null
    }
}

/** The data of a Success, null for an Error (as getOrNull). */
val <T> Result2<T>.dataOrNull: T? get() = getOrNull()
