/*
 * SMS-code-sent outcome modelled as a ServerException with optional cause text.
 */
package ru.altavan.app.data.api.exception

class SmsCodeSentException(message: String, serverCause: String = ""): ServerException(message, serverCause)
