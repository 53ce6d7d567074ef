/*
 * These defaults serve EnterSmsCodeActivity: 59 is its fallback code time and 4 its fallback code
 * length.
 */
package ru.altavan.app.ui.login.sms_code

const val TIMER_START_VALUE = 59L
const val TIMER_END_VALUE = 0L
const val CODE_LENGTH_DEFAULT = 4
