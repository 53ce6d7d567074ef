/*
 * Contract for reading, saving and clearing a single stored auth token.
 */
package app.auth.token

interface AuthTokenStorage {

    fun getToken(): String?

    fun saveToken(token: String)

    fun clean()
}
