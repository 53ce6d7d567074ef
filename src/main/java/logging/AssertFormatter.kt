package logging

/** The "expected:<..> but was:<..>" text of an assertion failure, after the caller's message. */
internal object AssertFormatter {

    fun format(message: String?, expected: Any?, actual: Any?): String {
        val prefix = if (message.isNullOrEmpty()) "" else "$message "
        return "${prefix}expected:<$expected> but was:<$actual>"
    }
}
