/*
 * Stateless key type: every instance equals every other, all share one constant hash, and each
 * prints the fixed describe() text, so instances are interchangeable as map or job keys.
 */
package ru.telvolin.analytics.sdk2

class RemoteConfigJobId() {
    companion object {
        @JvmStatic
        fun describe(): String {
            return "CoroutineId(id=" + "fetchRemoteConfigJobId" + ")"
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is RemoteConfigJobId &&
                "fetchRemoteConfigJobId" == "fetchRemoteConfigJobId"
    }

    override fun hashCode(): Int =
        1902779350

    override fun toString(): String =
        describe()
}
