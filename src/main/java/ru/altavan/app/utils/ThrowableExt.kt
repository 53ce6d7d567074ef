/*
 * Gives a Retrofit HttpException's status code; other throwables give null.
 */
package ru.altavan.app.utils

import retrofit2.HttpException

object ThrowableExt {

    fun Throwable.getHttpCodeOrNull(): Int? {
        return if (this is HttpException) {
            code()
        } else {
            null
        }
    }
}
