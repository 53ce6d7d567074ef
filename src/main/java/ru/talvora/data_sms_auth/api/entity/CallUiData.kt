/*
 * Immutable data class holding only a code length, compared by that value.
 */
package ru.talvora.data_sms_auth.api.entity

data class CallUiData(
    val codeLength: Int)
