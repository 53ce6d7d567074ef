/*
 * Card-binding reply holding a 3-D Secure flag plus the acsUrl, paReq and md strings.
 */
package ru.altavan.app.data.api.model

class BindCardResponse(
    val needSecure3D: Boolean,
    val acsUrl: String,
    val paReq: String,
    val md: String
)
