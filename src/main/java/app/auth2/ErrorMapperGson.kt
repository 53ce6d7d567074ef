package app.auth2

import com.google.gson.Gson

/**
 * The data layer's Gson under the names the repositories import it by.
 */
val gson: Gson
    get() = ErrorMapper.gson

val networkGson: Gson
    get() = ErrorMapper.gson

@JvmName("gsonInstance")
fun getGson(): Gson = ErrorMapper.gson

fun gson(): Gson = ErrorMapper.gson

fun networkGson(): Gson = ErrorMapper.gson
