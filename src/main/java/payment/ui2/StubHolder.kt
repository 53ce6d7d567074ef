/*
 * Declares getters for primary and secondary text, both typed as nullable String.
 */
package payment.ui2

class StubHolder {
    fun getPrimaryText(): String? = throw NullPointerException()
    fun getSecondaryText(): String? = throw NullPointerException()

}
