/*
 * Gates a keyed request behind a persisted block time. A request whose stored blockUntil is still
 * ahead of now fails at once without running. A success deletes the key's record. A failure saves
 * a new absolute block time built from the old one and the current time.
 */
package ru.telvolin.analytics.sdk2

import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds

internal class BlockedRequestGuard(
    private val blockedRequestDao: EventRepository,
    private val systemCurrentTimeSource: TimeSource2
) :
    RequestHandler {
    override suspend fun handle(key: String, request: RequestExecutor): Result<Any?> {
        return try {
            val now = systemCurrentTimeSource.now()
            val entity = blockedRequestDao.findById(key)
            // A missing record counts as 0, so with now = 1000 and no record the check passes and
            // the request runs.
            val blockUntil = entity?.blockUntil ?: 0L
            if (now < blockUntil) {
                return Result.failure(Exception("Request is blocked until ${blockUntil - now} ms"))
            }

            val result = request.invoke()
            if (result.isSuccess) {
                blockedRequestDao.deleteById(key)
                return result
            }

            if (!result.isFailure) {
                return Result.failure(IllegalStateException("Unexpected result: $result"))
            }

            // The previous blockUntil goes in with the 30-second and 4-hour bounds, and now is
            // added to the resulting delay, so the saved value is an absolute time in now's units.
            val blockUntilDate = EventUtils.randomizedDelay(blockUntil, MIN_BLOCK_DELAY, MAX_BLOCK_DELAY) + now

            blockedRequestDao.save(BlockedRequest(key, blockUntilDate))
            Result.failure(IllegalStateException("Request is blocked until $blockUntilDate ms"))
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    companion object {
        private val MIN_BLOCK_DELAY = 30.seconds.inWholeMilliseconds
        private val MAX_BLOCK_DELAY = 4.hours.inWholeMilliseconds
    }
}
