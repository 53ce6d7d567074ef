/*
 * Operation progress state parsed from a status string.
 */
package app.payment.method

enum class OperationStatus(val status: String) {
    IN_PROGRESS("inProgress"),
    EXECUTED("executed");

    companion object {
        @JvmStatic
        fun fromStatus(status: String?): OperationStatus {
            // Case-sensitive: only "inProgress" yields IN_PROGRESS; "inprogress", null and
            // anything else become EXECUTED.
            return entries.firstOrNull { it.status == status } ?: EXECUTED
        }
    }
}
