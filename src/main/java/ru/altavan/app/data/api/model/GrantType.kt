package ru.altavan.app.data.api.model

/** The OAuth grant types the token endpoint takes, as sent in grant_type. */
enum class GrantType(val encodedValue: String) {
    PASSWORD("password"),
    CLIENT_CREDENTIALS("client_credentials"),
    REFRESH_TOKEN("refresh_token")
}
