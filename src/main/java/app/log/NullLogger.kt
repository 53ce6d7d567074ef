package app.log

/**
 * Logger that drops every message.
 */
internal class NullLogger : Logger2(LogLevel2.NONE) {
    /**
     * Left empty, so even NONE, the one level isEnabled still passes here, writes nothing.
     */
    override fun write(level: LogLevel2, msg: String) {}
}
