/*
 * View callbacks for per-channel contact links, an error message resource and the loading state.
 */
package ru.altavan.app.ui.main.menu

interface HelpMenuView {
    fun setEmail(link: String?)

    fun setViber(link: String?)

    fun setTelegram(link: String?)

    fun setWhatsApp(link: String?)

    fun showError(msgRes: Int)

    fun showLoading(show: Boolean)
}
