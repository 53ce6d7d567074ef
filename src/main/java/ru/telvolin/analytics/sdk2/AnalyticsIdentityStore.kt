/*
 * Persists analytics identity values in a key-value store under fixed preference keys and reads
 * them back: the three init fields, a string id, and a latency-report tries counter.
 */
package ru.telvolin.analytics.sdk2

internal class AnalyticsIdentityStore(
    private val dispatchers: DispatcherProvider,
    private val keyValueSource: KeyValueStore,
) : EventSink {

    override fun onPayload(payload: InitInfo): Unit? {
        keyValueSource.putString("ru.telvolin.analytics.shared.prefs.KEY_INSTALL_ID", payload.installId)
        keyValueSource.putString("ru.telvolin.analytics.shared.prefs.KEY_APP_SET_ID", payload.appSetId)
        keyValueSource.putString("ru.telvolin.analytics.shared.prefs.KEY_APP_VERSION_NAME", payload.appVersionName)
        return Unit
    }

    /**
     * Reads the latency-report tries counter, not a separate id, and yields 0 when the counter was
     * never written.
     */
    override fun getId(): Long? {
        return keyValueSource.getLong("ru.telvolin.analytics.shared.prefs.KEY_LATENCY_REPORT_TRIES_COUNT", 0L)
    }

    override fun getName(): String? {
        return keyValueSource.getString("ru.telvolin.analytics.shared.prefs.KEY_CM_ID", null)
    }

    override fun onName(id: String): Unit? {
        keyValueSource.putString("ru.telvolin.analytics.shared.prefs.KEY_CM_ID", id)
        return Unit
    }

    /**
     * Each field is read on its own, so a missing key leaves only that field null while the object
     * itself is still returned.
     */
    override fun getPayload(): InitInfo? {
        return InitInfo(
            keyValueSource.getString("ru.telvolin.analytics.shared.prefs.KEY_INSTALL_ID", null),
            keyValueSource.getString("ru.telvolin.analytics.shared.prefs.KEY_APP_SET_ID", null),
            keyValueSource.getString("ru.telvolin.analytics.shared.prefs.KEY_APP_VERSION_NAME", null)
        )
    }

    /**
     * Overwrites the counter that getId reads and passes on the store's put result.
     */
    override fun onFlag(triesCount: Long): Boolean? {
        return keyValueSource.putLong("ru.telvolin.analytics.shared.prefs.KEY_LATENCY_REPORT_TRIES_COUNT", triesCount)
    }
}
