/*
 * Immutable HTTP response data; the defaults give status 200, zero timings, empty headers, no
 * body.
 */
package app.network

import java.net.HttpURLConnection

data class NetworkResponse(
	val code: Int = HttpURLConnection.HTTP_OK,
	val requestMillis: Long = 0L,
	val responseMillis: Long = 0L,
	val headers: Headers2 = Headers2.EMPTY,
	val body: ResponseBody2? = null,
	val delegate: Any? = null
)
