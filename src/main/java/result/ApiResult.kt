package result

/**
 * The outcome of a backend call under the name the daily-pass and station layers use: the same
 * app.result2.Result2 their data sources return.
 */
typealias ApiResult<T> = app.result2.Result2<T>
