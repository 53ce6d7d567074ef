/*
 * Open base for these errors: an IOException holding the message, plus serverCause, which defaults
 * to empty.
 */
package ru.altavan.app.data.api.exception

import java.io.IOException

open class ServerException(message: String, val serverCause: String = "") : IOException(message)
