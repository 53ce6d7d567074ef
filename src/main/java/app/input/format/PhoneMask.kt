/*
 * Chooses a phone mask by input length only: 1 to 5 characters give START, 6 to 7 give MIDL, and
 * any other length, including 0, gives END.
 */
package app.input.format

enum class PhoneMask(val mask: String) {

    START("### ###"),
    MIDL("### ###-##"),
    END("### ###-##-##");

    companion object {
        fun forPhone(phone: String): PhoneMask =
            entries.firstNotNullOfOrNull {
                when {
                    phone.length in 1..5 -> START
                    phone.length in 6..7 -> MIDL
                    else -> END
                }
            } ?: END
    }
}
