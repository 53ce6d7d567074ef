/*
 * Runs one cookie-matching pass: it reads the stored id from Preferences, sends it with the cached
 * device id through RequestSender.match, and writes the returned maId back. Failures other than
 * cancellation are logged and leave the stored id unchanged.
 */
package ru.telvolin.analytics.sdk2

import java.util.concurrent.CancellationException

import ru.telvolin.analytics.sdk2.logger.Logger

internal class CookieSyncImpl(private val networkRepository: RequestSender,
                              private val autoDataMergedCache: MergedCache,
                              private val settingsRepository: Preferences) : SuspendedAction {

    override suspend fun runSync() {
        Logger.v(TAG, "CM started")
        val initialId = settingsRepository.getName()
        // A null result, from a failed request or a missing maId, skips onName and keeps the
        // previous id.
        matchCookie(initialId)?.let { id -> settingsRepository.onName(id) }

    }

    private suspend fun matchCookie(initialId: String?): String? {
        var status = false
        return try {
            Logger.v(TAG, "Start matching with initial id:$initialId")
            val resp = networkRepository.match(autoDataMergedCache.getDeviceId(), initialId)
            // If match throws, status stays false, so the finally block logs false.
            status = resp.ok
            resp.value?.maId
        } catch (e: CancellationException) {
            // Caught before Exception, which it extends; rethrown so cancellation propagates.
            Logger.v(TAG, "Matching canceled error:$e")
            throw e
        } catch (e: Exception) {
            Logger.d(TAG, "Matching failed id:null, error:$e")
            null
        } finally {
            Logger.d(TAG, "Matching completed with res:$status")
        }
    }

    companion object {
        private const val TAG = "MA_COOKIE"
    }
}
