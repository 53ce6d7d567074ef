/*
 * Immutable state holding support contact links, a support email, an FAQ link and one flag.
 */
package app.help3

/**
 * Every field has a default, so HelpState() can be built with no arguments.
 */
data class HelpState(
    val telegramSupportUrl: String = "",
    val whatsappSupportUrl: String = "",
    val viberSupportUrl: String = "",
    val facebookSupportUrl: String = "",
    val maxSupportUrl: String = "",
    val supportEmail: String = "",
    val faqUrl: String = "",
    val isRalneVikEnabled: Boolean = false
)
