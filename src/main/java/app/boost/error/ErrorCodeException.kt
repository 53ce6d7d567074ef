/*
 * Exception carrying only an integer error id, with no message.
 */
package app.boost.error

class ErrorCodeException(
    val errorId: Int,
) : Exception()
