/*
 * Social account credentials plus device details, sent as socialAuth's body, with each key named
 * by the converter.
 */
package ru.altavan.data_libverify_auth.internal.entity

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
