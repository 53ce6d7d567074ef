package ru.telvolin.analytics.sdk2

import kotlin.random.Random

// The first session is always sampled; later ones are kept with a 25% chance, seeded per session.
internal fun shouldSample(session: SessionData): Boolean {
    val sessionCnt = session.sessionCountForDevice
    if (sessionCnt == 1L) return true
    // Seeding from the count and the id makes the decision repeatable for the same session.
    val random = Random(sessionCnt + session.sessionId.hashCode())
    return random.nextDouble() < 0.25
}
