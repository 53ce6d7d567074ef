/*
 * Period units with private string codes, readable only inside the enum.
 */
package app.payment.model2

enum class PeriodUnit(private val value: String) {
    /** день **/
    DAY("day"),

    /** неделя **/
    WEEK("week"), /** месяц **/
    MONTH("month"), /** год **/
    YEAR("year"),

    UNKNOWN("");

    companion object
}
