/*
 * A string message channel with a nullable-message Flow, send and an interruptible await.
 */
package app.messaging

import kotlinx.coroutines.flow.Flow

interface MessageChannel {
  fun getMessages(): Flow<String?>

  fun send(payload: String)

  @Throws(InterruptedException::class)
  fun await()
}
