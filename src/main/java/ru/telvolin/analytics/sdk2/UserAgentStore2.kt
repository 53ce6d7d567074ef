/*
 * Keeps a single user-agent string in an AtomicReference, so reads, replacement and clearing from
 * different threads each see the latest value. The value starts as null, and clear resets it to
 * null, so getUserAgent returns null until setUserAgent is called.
 */
package ru.telvolin.analytics.sdk2

import java.util.concurrent.atomic.AtomicReference

internal class UserAgentStore2 : UserAgentStore {
    private val userAgent: AtomicReference<String?> = AtomicReference(null)

    override fun getUserAgent(): String? {
        return userAgent.get()
    }

    override fun clear() {
        userAgent.set(null)
    }

    override fun setUserAgent(userAgent: String) {
        this.userAgent.set(userAgent)
    }
}
