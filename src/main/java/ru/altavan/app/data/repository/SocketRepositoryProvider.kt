/*
 * Lazily creates one SocketRepositoryImpl with the token manager when instance is first accessed.
 */
package ru.altavan.app.data.repository

import ru.altavan.app.data.token.TokenManagerProvider

object SocketRepositoryProvider {
    val instance: SocketRepository by lazy { SocketRepositoryImpl(TokenManagerProvider.getInstance()) }
}
