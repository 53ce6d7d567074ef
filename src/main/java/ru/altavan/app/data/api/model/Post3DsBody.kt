/*
 * Request body carrying the 3-D Secure md and paRes values.
 */
package ru.altavan.app.data.api.model

class Post3DsBody(
    val md: String,
    val paRes: String
)
