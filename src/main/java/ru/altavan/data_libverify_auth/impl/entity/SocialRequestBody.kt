/*
 * Groups a social account's id, access token and type with a phone number and device details, all
 * as non-null strings.
 */
package ru.altavan.data_libverify_auth.impl.entity

internal data class SocialRequestBody(
    val socialAccountId: String,
    val socialAccountAccessToken: String,
    val socialType: String,
    val phoneNumber: String,
    val uniqueId: String,
    val phoneModel: String,
    val osVersion: String,
    val phoneModelType: String
)
