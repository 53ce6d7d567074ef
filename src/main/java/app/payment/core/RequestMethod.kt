/*
 * Names each payment API request by its URL path segment. findByUrl resolves a segment back to its
 * entry by exact match and falls back to UNKNOWN.
 */
package app.payment.core

enum class RequestMethod(private val url: String) {

    INFO("info"),
    PROCESS("process"),
    CONFIRM("confirm"),
    /**
     * Shares its segment with CONFIRM, which is declared first, so findByUrl("confirm") returns
     * CONFIRM.
     */
    W3DS_CONFIRM("confirm"),
    RESEND_OTP("resend"),
    REFILL("init"),
    SERVICES("services"),
    METHODS("methods"),
    PARAMS("params"),
    LOGOUT("logout"),
    LOGIN("auth/pre"),
    AUTH("auth/info"),
    UNKNOWN("needUpdateErrorRequestMethod");

    fun getUrl(): String = url

    companion object {

        @JvmStatic
        fun findByUrl(urlSearch: String): RequestMethod {
            RequestMethod.values().forEach { method ->
                if (method.getUrl() == urlSearch) return method
            }
            return RequestMethod.UNKNOWN
        }

    }

}
