/*
 * Presenter contract for the help menu: attaching a view, plus one click handler per item, some
 * taking a link or order data.
 */
package ru.altavan.app.ui.main.menu

import java.io.File

interface HelpMenuPresenter {
    fun attachView(view: HelpMenuView)
    fun onFaqClicked()
    fun onTelegramClicked(link: String)
    fun onInsuranceClicked(orderId: String, cacheDir: File?)
    fun onHelpClicked()
    fun onWhatsAppClicked(link: String)
    fun onViberClicked(link: String)
    fun onEmailClicked()
}
